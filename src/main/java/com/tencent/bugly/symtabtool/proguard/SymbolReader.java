/*
 * Reads a block of fixed-size binary symbol records from a file and turns those of type 2 with a
 * non-zero size into FunctionRange objects sorted by start address. getSymbols opens the file,
 * seeks to the table offset, reads through readRecords and readRecord, and releases the file
 * before sorting. The bit width given to the constructor picks the record layout, and each
 * record's first field is passed to the supplied AddressMapper to get the name. The file handle
 * lives only for the span of one getSymbols call.
 */
package com.tencent.bugly.symtabtool.proguard;

import com.tencent.bugly.symtabtool.common.file.BinaryFileReader;
import com.tencent.bugly.symtabtool.common.utils.BuglyLog2;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * 从二进制文件读取函数符号
 */
public final class SymbolReader
{
    /**
     * 符号文件的路径
     */
    private String                                      path       = null;

    /**
     * 二进制文件的位宽
     */
    private long                                        bitWidth   = 0;

    /**
     * 符号文件的长度
     */
    private long                                        fileSize   = 0;

    /**
     * 二进制文件
     */
    private BinaryFileReader                            symbolFile = null;

    /**
     * 构造函数
     * 
     * @param path Shared object file path
     * @param format 指定二进制文件的位宽
     * @param length 符号文件的长度
     */
    public SymbolReader(String path,
                        long format,
                        long length)
    {
        // The constructor only stores its arguments; no file is opened until getSymbols.
        this.setPath(path);
        this.setBitWidth(format);
        this.setFileSize(length);
    }

    /**
     * 将读取到的结果记录转换成函数符号
     * 
     * @param num 读取的记录数
     * @param mapper 段的映射
     * @return 函数符号向量
     */
    private synchronized Vector<FunctionRange> readRecords(long num, AddressMapper mapper)
    {
        // All num records are read before any is converted; reading stops at the first failed
        // read, keeping the records read before it.
        Vector<SymbolRecord> records = new Vector<SymbolRecord>();

        for (int i = 0; i < num; i++)
        {
            SymbolRecord record = readRecord();
            if (null == record)
            {
                break;
            }
            records.add(record);
        }

        /* 将记录转换成函数符号 */
        Vector<FunctionRange> symbols = new Vector<FunctionRange>();
        for (SymbolRecord record : records)
        {
            // The low four bits of info hold the record type; only type 2 with a non-zero size is
            // kept, and a record read under an unknown bit width keeps info 0 and is dropped here.
            long type = record.getInfo() & 0x0F;
            if (2 == type && 0 != record.getSize())
            {
                FunctionRange symbol = new FunctionRange();
                // The name comes from the mapper, keyed by the record's first field, not from the
                // record itself.
                symbol.setName(mapper.lookup(record.getAddress()));
                symbol.setStart(record.getValue());
                // The end is start plus size: value 0x1000 with size 0x40 gives the range 0x1000
                // to 0x1040.
                symbol.setEnd(symbol.getStart() + record.getSize());
                symbols.add(symbol);
            }
        }

        return symbols;
    }

    /**
     * 释放符号文件句柄
     */
    private synchronized void releaseFile()
    {
        if (null != symbolFile)
        {
            // The field is cleared only when close reports success; otherwise the handle stays
            // referenced until openFile replaces it.
            boolean succ = symbolFile.close();
            if (succ)
            {
                symbolFile = null;
            }
        }
    }

    /**
     * 设置文件的位宽
     * 
     * @param width 程序位宽
     */
    private synchronized void setBitWidth(long width)
    {
        bitWidth = width;
    }

    /**
     * 设置符号文件的路径
     * 
     * @param path 符号文件的路径
     */
    private synchronized void setPath(String path)
    {
        this.path = path;
    }

    /**
     * 设置符号文件的大小
     * 
     * @param size 符号文件的大小
     */
    private synchronized void setFileSize(long size)
    {
        fileSize = size;
    }

    /**
     * 打开符号文件句柄
     * 
     * @return 文件句柄是否打开成功
     */
    private synchronized boolean openFile()
    {
        /* 释放资源 */
        if (null != symbolFile)
        {
            // A reader left from an earlier call is released first, so each getSymbols call starts
            // from a fresh handle.
            releaseFile();
        }

        try
        {
            symbolFile = new BinaryFileReader(path, fileSize);
        }
        catch (Exception e)
        {
            // Any exception from opening, not only IOException, is logged and reported as false.
            BuglyLog2.logException(e);
            return false;
        }

        return true;
    }

    /**
     * 读取函数符号记录
     * 
     * @return 记录的类
     */
    private synchronized SymbolRecord readRecord()
    {
        SymbolRecord record = null;

        try
        {
            record = new SymbolRecord();

            /* 按字节序读取记录 */
            record.setAddress(symbolFile.readUInt32());
            // The order of reads is the record layout. With 32 bits: first field 4 bytes, value 4,
            // size 4, info 1, then a byte and two bytes that are dropped, 16 bytes in all. With 64
            // bits: first field 4, info 1, the dropped byte and two bytes, value 8, size 8, 24
            // bytes in all.
            if (32 == bitWidth)
            {
                record.setValue(symbolFile.readUInt32());
                record.setSize(symbolFile.readUInt32());
                record.setInfo((long) symbolFile.readUInt8());
                record.clearValue(symbolFile.readUInt8());
                record.clearSize(symbolFile.readUInt16());
            }
            else if (64 == bitWidth)
            {
                record.setInfo((long) symbolFile.readUInt8());
                record.clearValue(symbolFile.readUInt8());
                record.clearSize(symbolFile.readUInt16());
                record.setValue(symbolFile.readUInt64());
                record.setSize(symbolFile.readUInt64());
            }
            else
            {
                // With any other width only the first field has been consumed, and the record is
                // still returned.
                BuglyLog2.error("File format error");
            }
        }
        catch (IOException e)
        {
            // A failed read returns null, which ends the loop in readRecords.
            BuglyLog2.logException(e);
            return null;
        }

        return record;
    }

    /**
     * 获取函数符号
     * 
     * @param offset 符号表在文件中的偏移
     * @param num 函数符号的数目
     * @param mapper 段的映射
     * @return 函数符号向量
     */
    public synchronized Vector<FunctionRange> getSymbols(long offset,
                                                         long num,
                                                         AddressMapper mapper)
    {
        Vector<FunctionRange> symbols = null;

        // 解析之前的准备工作
        boolean resOk = openFile();
        if (!resOk)
        {
            releaseFile();
            return null;
        }

        /* 将文件指针定位到符号表开始的地方 */
        boolean result = symbolFile.seek(offset);
        // A failed seek also returns null, so null means failure while an empty vector means no
        // matching records.
        if (result)
        {
            /* 读取符号 */
            symbols = readRecords(num, mapper);
            // The handle is released as soon as the records are read; sorting works only on the
            // in-memory vector.
            releaseFile();
        }
        else
        {
            releaseFile();
            return null;
        }

        // 按函数首地址进行排序
        Collections.sort(symbols, new Comparator<FunctionRange>() {
            @Override
            public int compare(FunctionRange range1, FunctionRange range2)
            {
                // Ranges are ordered by start, then by end: starts 0x10, 0x10, 0x08 with ends
                // 0x30, 0x20, 0x40 sort to (0x08,0x40), (0x10,0x20), (0x10,0x30).
                if (range1.getStart() == range2.getStart())
                {
                    return Long.compare(range1.getEnd(), range2.getEnd());
                }
                return Long.compare(range1.getStart(), range2.getStart());
            }
        });

        return symbols;
    }

    /**
     * 函数符号记录
     */
    public static class SymbolRecord
    {
        /**
         * 符号的地址
         */
        private long address = 0;

        /**
         * 符号的类型
         */
        private long info    = 0;

        /**
         * 符号的值
         */
        private long value   = 0;

        /**
         * 符号的大小
         */
        private long size    = 0;

        /**
         * 获取符号地址
         * 
         * @return 符号地址
         */
        public final long getAddress()
        {
            return address;
        }

        /**
         * 设置符号地址
         * 
         * @param address 符号地址
         */
        public final synchronized void setAddress(long address)
        {
            this.address = address;
        }

        /**
         * 获取符号类型
         * 
         * @return 符号类型
         */
        public final long getInfo()
        {
            return info;
        }

        /**
         * 设置符号类型
         * 
         * @param info 符号类型
         */
        public final synchronized void setInfo(long info)
        {
            this.info = info;
        }

        /**
         * 获取符号的值
         * 
         * @return 符号的值
         */
        public final long getValue()
        {
            return value;
        }

        /**
         * 读取后不保存的字段
         * 
         * @param reserved 保留位
         */
        public final synchronized void clearValue(long reserved)
        {
        }

        /**
         * 获取符号的大小
         * 
         * @return 符号的大小
         */
        public final long getSize()
        {
            return size;
        }

        /**
         * 读取后不保存的字段
         * 
         * @param reversed 节索引
         */
        public final synchronized void clearSize(long reversed)
        {
        }

        /**
         * 设置符号的值
         * 
         * @param value 符号的值
         */
        public final synchronized void setValue(long value)
        {
            this.value = value;
        }

        /**
         * 设置符号的大小
         * 
         * @param size 符号的大小
         */
        public final synchronized void setSize(long size)
        {
            this.size = size;
        }

    }
}
