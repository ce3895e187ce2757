/*
 * Collects symbol entries and returns them in ascending start-address order, sorting on disk while
 * useFile is true, which the shown code never changes. addSymbol buffers entries and, every
 * 100000, sorts the buffer into a temporary file; finish flushes the rest, creates a new symtab
 * file and merges all temporary files into it, dropping entries that start inside the last written
 * range or share an address already queued. next reads the merged file line by line and calls
 * finish itself when needed. count is the number added before finish and the number written by the
 * merge after it; close deletes the merged file.
 */
package com.tencent.bugly.symtabtool.proguard;

import com.tencent.bugly.symtabtool.common.file.FileHelper;
import com.tencent.bugly.symtabtool.common.utils.BuglyLog2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * 符号表
 */
public final class SymbolTable {
    /**
     * 符号数目
     */
    private long count = 0;

    /**
     * 标识是否使用文件
     */
    private static boolean useFile = true;

    /**
     * 导出文件
     */
    private File symtabFile = null;

    /**
     * 符号表文件读取句柄
     */
    private BufferedReader reader = null;

    /**
     * 临存符号表文件
     */
    private Vector<File> tempFiles = null;

    /**
     * 符号缓冲
     */
    private Vector<SymbolEntry> buffer = new Vector<SymbolEntry>();

    /**
     * 符号缓冲区的极限大小
     */
    private static final long MAX_SYMBOLS = 100 * 1000;

    /**
     * 比较器
     */
    private final Comparator<SymbolEntry> comparator = new Comparator<SymbolEntry>() {
        /*
         * 比较函数（按首地址从小到大）
         */
        @Override
        public int compare(SymbolEntry entry1, SymbolEntry entry2) {
            // The addresses are compared as longs, so both sorting and TreeMap keys keep their
            // order for addresses of any distance apart.
            return Long.compare(entry1.getAddress(), entry2.getAddress());
        }
    };

    /**
     * 内存中符号表的迭代指针
     */
    private int readIndex = 0;

    /**
     * 构造函数
     */
    public SymbolTable() {
        count = 0;
        tempFiles = new Vector<File>();
    }

    /**
     * 从符号文件中读取符号
     *
     * @param tableReader 符号文件读取器
     * @return 读取到的符号，读完或出错时返回null
     */
    private synchronized SymbolEntry readSymbol(BufferedReader tableReader) {
        try {
            // Null means either end of file or a line that parse rejected, so a malformed line
            // ends reading of that stream; only IOException is caught here.
            String entryStr = tableReader.readLine();
            if (entryStr != null) {
                return new SymbolEntry().parse(entryStr);
            }
        } catch (IOException e) {
            BuglyLog2.logException(e);
            return null;
        }

        return null;
    }

    /**
     * 将符号写入文件
     *
     * @param tableWriter 符号文件写入器
     * @param entry 符号项
     * @return 是否写入成功
     */
    private synchronized boolean writeSymbol(BufferedWriter tableWriter, SymbolEntry entry) {
        String entryStr = entry.toString();
        // toString yields null for an entry whose address was never set; nothing is written and
        // false is returned.
        if (entryStr != null) {
            try {
                tableWriter.write(entryStr);
                return true;
            } catch (IOException e) {
                BuglyLog2.logException(e);
            }
        } else {
            BuglyLog2.error("SymbolTable: Failed to write symbol to file！");
        }

        return false;
    }

    /**
     * 初始化归并队列
     *
     * @param mergeQue 归并队列
     * @param readers 各临存文件的读取器
     * @return 总是返回true
     */
    private synchronized boolean seedMergeQueue(TreeMap<SymbolEntry, BufferedReader> mergeQue,
                                                Vector<BufferedReader> readers) {
        /* 读取每个文件的头部结点 */
        for (BufferedReader reader : readers) {
            // Each reader offers its first entry. The queue is keyed by start address through the
            // comparator, so when an earlier reader already holds that address, the later reader's
            // entry is skipped and its next one tried. A reader with no lines adds nothing.
            SymbolEntry entry = readSymbol(reader);
            while (entry != null) {
                // 已存在首地址相同的符号项
                if (mergeQue.containsKey(entry)) {
                    entry = readSymbol(reader);
                } else {
                    mergeQue.put(entry, reader);
                    break;
                }
            }
        }

        return true;
    }

    /**
     * 将缓冲中的符号刷出到文件
     *
     * @param buffer 符号缓冲
     * @return 是否刷出成功
     */
    private synchronized boolean flushBuffer(Vector<SymbolEntry> buffer) {
        // 如果缓冲区为空，则直接返回
        if (buffer.isEmpty()) {
            // An empty buffer creates no temporary file, so it adds nothing to the merge.
            return true;
        }

        /* 将记录按照地址从小到大排序 */
        Collections.sort(buffer, comparator);

        /* 创建并打开文件 */
        File tempFile = FileHelper.createTempFile("symtab", null);
        if (tempFile == null) {
            return false;
        }

        // The file is registered before it is opened for writing, so deleteTempFiles removes it
        // even if writing later fails.
        tempFiles.add(tempFile);
        BufferedWriter tableWriter = FileHelper.openFileWriter(tempFile);
        if (tableWriter == null) {
            BuglyLog2.error("SymbolTable: Failed to open file！");
            return false;
        }

        /* 将缓存中的符号写入文件 */
        for (SymbolEntry entry : buffer) {
            if (!writeSymbol(tableWriter, entry)) {
                BuglyLog2.error("SymbolTable: Failed to write symbol to file！");
                return false;
            }
        }

        if (!FileHelper.closeFile(tableWriter)) {
            BuglyLog2.warn("SymbolTable: Failed to close file！");
        }

        return true;
    }

    /**
     * 准备读取符号表
     *
     * @return 是否准备成功
     */
    private synchronized boolean prepareRead() {
        /* 判断存储类型 */
        if (!useFile) {
            readIndex = 0;
            return true;
        }

        // 没有调用 finish，直接读取
        if (symtabFile == null) {
            // Reading before finish runs finish when anything is buffered or flushed; with nothing
            // ever added there is no file and false is returned.
            if (!buffer.isEmpty() || !tempFiles.isEmpty()) {
                if (!finish()) {
                    return false;
                }
            } else {
                return false;
            }
        }

        /* 初始化读取器 */
        reader = FileHelper.openFileReader(symtabFile);
        if (reader == null) {
            BuglyLog2.error("SymbolTable: Failed to open symtab file！");
            return false;
        }

        return true;
    }

    /**
     * 开启新的符号表文件
     */
    private synchronized void startNewFile() {
        if (symtabFile != null) {
            // A symtab file from an earlier finish becomes one more merge input, so calling finish
            // again after adding symbols merges the old result with the new entries.
            tempFiles.add(symtabFile);
        }

        // count restarts at zero because mergeTempFiles recounts the entries it writes.
        count = 0;
        symtabFile = FileHelper.createTempFile("symtab", ".symtab");

        // 若读取器已打开，则关闭
        if (reader != null) {
            FileHelper.closeFile(reader);
            reader = null;
        }
    }

    /**
     * 合并临存文件
     *
     * @return 是否合并成功
     */
    private synchronized boolean mergeTempFiles() {
        // 打开所有临存文件
        Vector<BufferedReader> readers = FileHelper.openFiles(tempFiles);
        if (readers == null) {
            BuglyLog2.error("SymbolTable: Failed to open temp file！");
            return false;
        }

        // 打开symtabFile
        BufferedWriter writer = FileHelper.openFileWriter(symtabFile);
        if (writer == null) {
            BuglyLog2.error("SymbolTable: Failed to open symtab file！");
            return false;
        }

        // 初始化归并队列
        TreeMap<SymbolEntry, BufferedReader> mergeQue = new TreeMap<SymbolEntry, BufferedReader>(comparator);
        seedMergeQueue(mergeQue, readers);

        // last starts as an empty entry whose range holds only -1, so the first entry at 256 or
        // above is always written.
        SymbolEntry last = new SymbolEntry();
        while (!mergeQue.isEmpty()) {
            // 找出最小结点
            Map.Entry<SymbolEntry, BufferedReader> minElement = mergeQue.firstEntry();
            SymbolEntry entry = minElement.getKey();

            // An entry is written only if its start lies outside the last written half-open range:
            // after writing 0x1000 to 0x1040, an entry at 0x1020 is dropped and one at 0x1040 is
            // written.
            if (!last.containsAddress(entry.getAddress()) && entry.getAddress() >= 256) {
                // 写入文件
                writeSymbol(writer, entry);
                count++;
                last = entry;
            }

            // 读下一个纪录
            BufferedReader subReader = minElement.getValue();
            // The smallest key is removed before its reader is read again, and the refill skips
            // addresses already queued, as seedMergeQueue does.
            mergeQue.remove(minElement.getKey());
            SymbolEntry nextEntry = readSymbol(subReader);
            while (nextEntry != null) {
                if (!mergeQue.containsKey(nextEntry)) {
                    mergeQue.put(nextEntry, subReader);
                    break;
                } else {
                    nextEntry = readSymbol(subReader);
                }
            }
        }

        // Temporary files are deleted after their readers close; the merged result then exists
        // only in symtabFile.
        FileHelper.closeFiles(readers);
        deleteTempFiles();
        if (!FileHelper.closeFile(writer)) {
            BuglyLog2.error("SymbolTable: Failed to close symtab file！");
        }

        return true;
    }

    /**
     * 删除临存文件
     */
    private synchronized void deleteTempFiles() {
        for (File file : tempFiles) {
            file.delete();
        }

        tempFiles.clear();
    }

    /**
     * 获取符号数目
     *
     * @return 符号数目
     */
    public synchronized long getCount() {
        return count;
    }

    /**
     * 添加符号项，首地址小于256的符号被忽略
     *
     * @param entry 符号项
     * @return 是否添加成功
     */
    public synchronized boolean addSymbol(SymbolEntry entry) {
        if (entry == null) {
            return false;
        }

        // Entries below 256 are accepted but neither stored nor counted, so the caller sees
        // success.
        if (entry.getAddress() < 256) {
            return true;
        }

        if (useFile) {
            // At 100000 buffered entries the buffer is sorted and written out before the new entry
            // goes in, then emptied so the next run starts fresh.
            if (buffer.size() >= MAX_SYMBOLS) {
                if (!flushBuffer(buffer)) {
                    return false;
                }

                buffer.clear();
            }
        }

        count++;
        return buffer.add(entry);
    }

    /**
     * 添加符号到符号表
     *
     * @param vector 符号向量
     * @return 是否全部添加成功
     */
    public synchronized boolean addSymbols(Vector<SymbolEntry> vector) {
        if (vector == null) {
            return false;
        }

        for (SymbolEntry symbolEntry : vector) {
            // Stops at the first failure; entries already added stay in the table.
            if (!addSymbol(symbolEntry)) {
                return false;
            }
        }

        return true;
    }

    /**
     * 判断符号表是否为空
     *
     * @return 符号数目为0时返回true
     */
    public synchronized boolean isEmpty() {
        return 0 == count;
    }

    /**
     * 返回下一个符号
     *
     * @return 如果第n个符号存在，则返回符号；否则返回null
     */
    public synchronized SymbolEntry next() {
        /* 判断存储类型 */
        if (!useFile) {
            // The index keeps growing past the end, so every call after the last entry returns
            // null.
            int index = this.readIndex++;
            if (index < buffer.size()) {
                return buffer.elementAt(index);
            }
            return null;
        }

        /* 检查文件句柄 */
        if (reader == null) {
            if (!prepareRead()) {
                return null;
            }
        }

        /* 读取符号 */
        SymbolEntry entry = readSymbol(reader);

        /* 处理并释放资源 */
        if (entry == null) {
            // At end of file the reader is closed and cleared, so the next call reopens symtabFile
            // and iteration starts again from the first entry.
            FileHelper.closeFile(reader);
            reader = null;
        }

        return entry;
    }

    /**
     * 完成符号生成
     *
     * @return 是否完成成功
     */
    public synchronized boolean finish() {
        /* 如果不使用文件 */
        if (!useFile) {
            Collections.sort(buffer, comparator);
            return true;
        }

        /* 刷出最后一部分符号 */
        if (flushBuffer(buffer)) {
            /* 开启符号表文件 */
            startNewFile();

            /* 合并各段顺序不同的符号表段 */
            if (!mergeTempFiles()) {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * 关闭符号表
     */
    public synchronized void close() {
        /* 关闭读取器 */
        if (reader != null) {
            FileHelper.closeFile(reader);
            reader = null;
        }

        /* 删除符号表文件 */
        if (symtabFile != null) {
            symtabFile.delete();
            symtabFile = null;
        }
    }
}
