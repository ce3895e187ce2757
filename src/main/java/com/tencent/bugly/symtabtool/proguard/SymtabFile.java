/*
 * Writes one symbol table to a text file beside the input binary: a header of key-value lines
 * followed by one line per symbol. create copies the descriptive fields from a SymtabInfo and
 * calls writeSymtab, which builds the output path from directory, arch, module name and, for
 * Mach-O, uuid. It then writes the header from buildHeader and drains the SymbolTable through
 * next, shifting each entry's addresses by the load offset before writing it. create returns the
 * object only when writing succeeds, and getSymtabPath then gives the written file's path.
 */
package com.tencent.bugly.symtabtool.proguard;

import com.tencent.bugly.symtabtool.common.file.FileHelper;
import com.tencent.bugly.symtabtool.common.utils.BuglyLog2;
import com.tencent.bugly.symtabtool.common.utils.Utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;

/**
 * 符号表文件
 */
public final class SymtabFile {
    /**
     * 外部shared object名称
     */
    private String path = null;

    /**
     * 文件所属目录
     */
    private String directory = null;

    /**
     * 符号表文件绝对路径
     */
    private String symtabPath = null;

    /**
     * 模块名称
     */
    private String moduleName = null;

    /**
     * 架构
     */
    private String arch = null;

    /**
     * UUID
     */
    private String uuid = null;

    /**
     * SHA1
     */
    private String sha1 = null;

    /**
     * SO版本号
     */
    private String soVersion = null;

    /**
     * 文件类型
     */
    private String type = null;

    /**
     * 文件位宽
     */
    private String format = null;

    /**
     * 表创建工具版本号
     */
    private String toolVersion = null;

    /**
     * 符号文件头部
     */
    private SymtabHeader header = null;

    /**
     * 构造函数
     */
    private SymtabFile() {
    }

    /**
     * 创建Symtab文件
     *
     * @param symtabInfo 符号表文件信息
     * @return 创建成功返回符号表文件，失败返回null
     */
    public static SymtabFile create(SymtabInfo symtabInfo) {
        SymtabFile symtabFile = new SymtabFile();

        /* 设置填充符号所需数据 */
        symtabFile.setType(symtabInfo.getType());
        symtabFile.setFormat(symtabInfo.getBits());
        symtabFile.setArch(symtabInfo.getArch());
        symtabFile.setPath(symtabInfo.getPath());
        symtabFile.setModuleName(symtabInfo.getModuleName());
        symtabFile.setSha1(symtabInfo.getSha1());
        symtabFile.setSoVersion(symtabInfo.getSoVersion());
        symtabFile.setUuid(null);
        symtabFile.setToolVersion(symtabInfo.getToolVersion());

        /* 产生符号表文件 */
        if (symtabFile.writeSymtab(symtabInfo.getSymbolTable(), symtabInfo.getOffset())) {
            return symtabFile;
        }

        return null;
    }

    /**
     * 构造头
     *
     * @param table 符号表
     * @return 头
     */
    private synchronized String buildHeader(SymbolTable table) {
        // A new header is built on each call; lines come out in insertion order, such as File,
        // Format like ELF/64-Bit, Arch, Symbols, Tool Version and File Version 1.4.
        header = new SymtabHeader();

        // File
        header.addEntry("File", path);

        // Format
        String fromat = type + "/" + this.format;
        header.addEntry("Format", fromat);

        // Arch
        header.addEntry("Arch", arch);

        // Symbols Count
        String symCount = Long.toString(table.getCount());
        header.addEntry("Symbols", symCount);

        // Tool Version
        header.addEntry("Tool Version", toolVersion);

        // File Version
        header.addEntry("File Version", "1.4");

        // UUID or SHA-1 or SO Version
        if ("ELF" == type) {
            // soVersion
            if (soVersion != null) {
                // SO Version is added only when known, while SHA-1 is always added for ELF,
                // appearing as a bare key when sha1 is null.
                header.addEntry("SO Version", soVersion);
            }

            // SHA-1
            header.addEntry("SHA-1", sha1);
        } else if ("Mach-O" == type) {
            // UUID
            header.addEntry("UUID", uuid);
        }

        // Built Time
        header.addEntry("Built Time", Utils.getDateTime());

        // symtab header
        header.addEntry("Symbol table", null);

        // The final Symbol table key has no value, so it renders as a bare Symbol table: line that
        // closes the header before the symbol lines.
        return header.toString();
    }

    /**
     * 设置文件位宽
     *
     * @param bits 文件位宽
     */
    private synchronized void setFormat(long bits) {
        // Only 32 and 64 set a number, and the -Bit suffix is then appended, so 64 becomes 64-Bit.
        if (32 == bits) {
            format = Long.toString(bits);
        } else if (64 == bits) {
            format = Long.toString(bits);
        } else {
            BuglyLog2.error("SymtabFile: The file-format is not acceptable!");
        }
        format += "-Bit";
    }

    /**
     * 设置外部shared object名称
     *
     * @param path 文件路径
     */
    private synchronized void setPath(String path) {
        this.path = path;

        // 获取文件所属目录
        File file = new File(path);
        String parent = file.getParent();
        // directory keeps a trailing separator so the file name can be appended directly.
        directory = parent + File.separator;
    }

    /**
     * 写符号表文件
     *
     * @param table      符号表
     * @param loadOffset SO加载时在虚拟内存中的偏移
     * @return 是否写入成功
     */
    private synchronized boolean writeSymtab(SymbolTable table, long loadOffset) {
        String symtabPath = null;

        /* 构造符号表文件绝对路径 */
        if ("ELF" == type) {
            if (directory != null && arch != null && moduleName != null) {

                // The ELF name joins directory plus buglySymbol, arch and the encoded module name
                // with &, ending in .symbol; for directory /out/ and arch armv7 it begins
                // /out/buglySymbol&armv7&.
                symtabPath = directory + "buglySymbol";
                symtabPath += '&';
                symtabPath += arch;
                symtabPath += '&';
                symtabPath += Utils.urlEncodeString(moduleName);
                symtabPath += ".symbol";
            }
        } else if ("Mach-O" == type) {
            if (directory != null && arch != null && moduleName != null && uuid != null) {

                // The Mach-O name puts the module before arch and appends uuid, so it needs uuid
                // to be set.
                symtabPath = directory + "buglySymbol";
                symtabPath += '&';
                symtabPath += Utils.urlEncodeString(moduleName);
                symtabPath += '&';
                symtabPath += arch;
                symtabPath += '&';
                symtabPath += uuid;
                symtabPath += ".symbol";
            }
        } else {
            BuglyLog2.error("SymtabFile: Type of the file is unknown!");
            return false;
        }

        // The path is stored even when null, so getSymtabPath reports null when the name could not
        // be built.
        this.symtabPath = symtabPath;

        // 创建符号表文件
        if (symtabPath != null) {
            BuglyLog2.info("Begin to create symtab file: %s", symtabPath);

            BufferedWriter writer = FileHelper.openFileWriter(new File(symtabPath));
            if (writer == null) {
                BuglyLog2.error("SymtabFile: Failed to open symtab file!");
                return false;
            }

            // 生成符号表
            try {
                // 构造并写入头部
                String header = buildHeader(table);
                // A null header means some entry had a null key; the finally block still closes
                // the writer.
                if (header != null) {
                    // 向文件写符号表头
                    writer.write(header);
                } else {
                    BuglyLog2.error("SymtabFile: Failed to construct header of symtab file!");
                    return false;
                }

                // 向文件写符号
                while (true) {
                    // table.next runs the table's finish itself if it has not been called.
                    SymbolEntry entry = table.next();
                    if (entry == null) {
                        break;
                    }

                    // 对于ELF文件，使用段首地址+偏移量
                    if (!type.equals("ELF")) {
                        // Addresses move by loadOffset, added for ELF and subtracted otherwise: an
                        // ELF entry 0x1000 to 0x1040 with offset 0x200 is written as 0x1200 to
                        // 0x1240. The entry object from the table is changed in place.
                        entry.setAddress(entry.getAddress() - loadOffset);
                        entry.setEndAddress(entry.getEndAddress() - loadOffset);
                    } else {
                        entry.setAddress(entry.getAddress() + loadOffset);
                        entry.setEndAddress(entry.getEndAddress() + loadOffset);
                    }

                    // 去除源文件路径中的目录部分
                    if ("Mach-O" == type) {
                        String fullPath = entry.getFile();
                        if (fullPath != null) {
                            int lastIndex = fullPath.lastIndexOf("/");
                            if (lastIndex > 0) {
                                entry.setFile(fullPath.substring(lastIndex + 1));
                            }
                        }
                    }

                    writer.write(entry.toString());
                }

                BuglyLog2.info("Successfully created symtab file!");
                return true;
            } catch (IOException e) {
                BuglyLog2.logException(e);
                return false;
            } finally {
                // The writer is closed on every exit from the try, including the early return for
                // a null header.
                FileHelper.closeFile(writer);
            }
        } else {
            BuglyLog2.error("SymtabFile: The info to construct name of the symtab file is not enough!");
            return false;
        }
    }

    /**
     * 设置所要生成的符号表的类型（.so或.dylib）
     *
     * @param type Mach-O或ELF
     */
    private synchronized void setType(String type) {
        this.type = type;
    }

    /**
     * 设置模块名称
     *
     * @param moduleName 模块名称
     */
    private synchronized void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * 设置架构
     *
     * @param arch 架构
     */
    private synchronized void setArch(String arch) {
        this.arch = arch;
    }

    /**
     * 设置UUID
     *
     * @param uuid UUID
     */
    private synchronized void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * 设置SHA1
     *
     * @param sha1 SHA1
     */
    private synchronized void setSha1(String sha1) {
        this.sha1 = sha1;
    }

    /**
     * 设置SO版本号
     *
     * @param soVersion SO版本号
     */
    private synchronized void setSoVersion(String soVersion) {
        this.soVersion = soVersion;
    }

    /**
     * 设置工具版本号
     *
     * @param toolVersion 工具版本号
     */
    private synchronized void setToolVersion(String toolVersion) {
        this.toolVersion = toolVersion;
    }

    /**
     * 获取符号表文件绝对路径
     *
     * @return 符号表文件绝对路径
     */
    public String getSymtabPath() {
        return symtabPath;
    }
}
