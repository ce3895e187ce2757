/*
 * Holds one symbol's address range, name, source file, line range and an extra attribute, and
 * converts it to and from a tab-separated text line. parse fills the fields from a line of start
 * hex, end hex, name, file:line[-endLine] and extra, and toString writes the same layout back with
 * a trailing newline. A null name is written and read as the word NoFunction. containsAddress
 * treats the range as half-open, which the merge in SymbolTable relies on to drop symbols that
 * start inside the previous one.
 */
package com.tencent.bugly.symtabtool.proguard;

import com.tencent.bugly.symtabtool.common.utils.BuglyLog2;

/**
 * 符号项
 */
public final class SymbolEntry {
    /**
     * 符号首地址
     */
    private long address = -1;

    /**
     * 符号结束地址
     */
    private long endAddress = 0;

    /**
     * 符号名称
     */
    private String name = null;

    /**
     * 文件路径
     */
    private String file = null;

    /**
     * 首行行号
     */
    private long line = -1;

    /**
     * 结尾行号
     */
    private long endLine = -1;

    /**
     * 扩展项
     */
    private String extra = null;

    /**
     * 设置符号的首地址
     * 
     * @param addr 符号首地址
     */
    public void setAddress(long addr)
    {
        address = addr;
    }

    /**
     * 设置扩展属性
     * 
     * @param attr 扩展属性
     */
    public void setExtra(String attr)
    {
        extra = attr;
    }

    /**
     * 判断函数符号是否已经指定名称
     * 
     * @return true:已指定名称; false:未指定名称
     */
    public boolean hasName()
    {
        return (name != null);
    }

    /**
     * 获取函数首地址
     * 
     * @return 函数首地址
     */
    public long getAddress()
    {
        return address;
    }

    /**
     * 设置函数符号结束的地址
     * 
     * @param addr 函数结束地址
     */
    public void setEndAddress(long addr)
    {
        endAddress = addr;
    }

    /**
     * 设置函数的名称
     * 
     * @param cymbol 函数名称
     */
    public void setName(String cymbol)
    {
        name = cymbol;
    }

    /**
     * 获取函数符号结束的地址
     * 
     * @return 函数结束地址
     */
    public long getEndAddress()
    {
        return endAddress;
    }

    /**
     * 设置源代码文件路径
     * 
     * @param sfile 源代码文件路径
     */
    public void setFile(String sfile)
    {
        file = sfile;
    }

    /**
     * 设置行号
     * 
     * @param lineNo 行号
     */
    public void setLine(long lineNo)
    {
        line = lineNo;
    }

    /**
     * 从字串中解析符号
     * 
     * @param input 符号字串
     * @return 解析成功返回自身，失败返回null
     */
    public SymbolEntry parse(String input)
    {
        /* 在字符串中去除换行符 */
        if (input.contains("\n"))
        {
            // Only the text before the first newline is parsed; lines from BufferedReader.readLine
            // carry none.
            int idx = input.indexOf("\n");
            input = input.substring(0, idx);
        }

        /* 解析函数符号各项 */
        String[] splitQue = input.split("\t");
        if (splitQue.length >= 3)
        {
            // Both addresses are hex; Long.parseLong throws NumberFormatException on other text,
            // and parse does not catch it.
            address = Long.parseLong(splitQue[0], 16);
            endAddress = Long.parseLong(splitQue[1], 16);
            name = splitQue[2];
            // NoFunction is what toString writes for a null name, so it maps back to null and
            // hasName reports false.
            if (name.equals("NoFunction"))
            {
                name = null;
            }
            if (splitQue.length > 3)
            {
                // The last colon splits file from lines, so a path containing colons stays whole;
                // a fourth field with no colon fails the parse.
                int idx = splitQue[3].lastIndexOf(":");
                if (-1 == idx)
                {
                    BuglyLog2.error("Failed to parse the string：%s", input);
                    return null;
                }
                file = splitQue[3].substring(0, idx);

                /* 处理行号的区间 */
                String[] linesQue = splitQue[3].substring(idx + 1).split("-");
                // An empty first part means the line text began with a minus sign: a.c:-7 splits
                // on the minus into an empty string and 7, so line becomes -7, which toString
                // writes back as a.c:-7.
                if (!linesQue[0].isEmpty())
                {
                    line = Long.parseLong(linesQue[0]);
                    if (linesQue.length > 1)
                    {
                        endLine = Long.parseLong(linesQue[1]);
                    }
                }
                else
                {
                    line = (-1) * Long.parseLong(linesQue[1]);
                }

                // Extra is read only when a file field is present, matching toString, which writes
                // extra only after a file.
                if (splitQue.length > 4)
                {
                    extra = splitQue[4];
                }
            }
        }
        else
        {
            BuglyLog2.error("Failed to parse the string：%s", input);
            return null;
        }

        return this;
    }

    /**
     * 获取函数符号的名称
     * 
     * @return 名称
     */
    public String getName()
    {
        return name;
    }

    /**
     * 设置函数符号结束的行
     * 
     * @param lineNo 函数结束行
     */
    public void setEndLine(long lineNo)
    {
        endLine = lineNo;
    }

    /**
     * 获取函数符号所在的文件
     * 
     * @return 文件名
     */
    public String getFile()
    {
        return file;
    }

    /**
     * 判断命中的程序地址是否在当前映射的地址范围之内
     * 
     * @param addr 命中的程序地址
     * @return True：地址在映射范围内，False：地址不在映射范围内
     */
    public boolean containsAddress(long addr)
    {
        // With address 0x100 and endAddress 0x120, 0x11f is inside and 0x120 is not; a fresh entry
        // (address -1, endAddress 0) contains only -1.
        return (!(addr < address) && !(addr >= endAddress));
    }

    @Override
    public String toString()
    {
        // An address of -1 is the unset default; such an entry yields null instead of a line,
        // which SymbolTable.writeSymbol treats as a failure.
        if (-1 != address)
        {
            StringBuilder builder = new StringBuilder();

            /* 添加地址 */
            builder.append(Long.toHexString(address));
            builder.append("\t");
            /* 添加结束地址 */
            builder.append(Long.toHexString(endAddress));
            builder.append("\t");

            /* 添加符号的名称 */
            if (null == name)
            {
                builder.append("NoFunction");
            }
            else
            {
                builder.append(name);
            }

            if (null != file)
            {
                /* 添加文件名和行号 */
                builder.append("\t");
                StringBuilder fileLineBuilder = new StringBuilder();
                if (null != file)
                {
                    fileLineBuilder.append(file);
                    fileLineBuilder.append(":");
                    fileLineBuilder.append(line);
                    if (-1 != endLine)
                    {
                        fileLineBuilder.append("-");
                        fileLineBuilder.append(endLine);
                    }
                }
                builder.append(fileLineBuilder.toString());

                /* 添加扩展属性 */
                if (null != extra)
                {
                    builder.append("\t");
                    builder.append(extra);
                }
            }

            builder.append("\n");

            return builder.toString();
        }

        BuglyLog2.error("The symbol has no address!");

        return null;
    }
}
