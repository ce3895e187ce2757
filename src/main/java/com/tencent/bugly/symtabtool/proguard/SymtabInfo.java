package com.tencent.bugly.symtabtool.proguard;

import com.tencent.bugly.symtabtool.common.file.BinaryFileReader;

/**
 * 符号表文件信息
 */
public final class SymtabInfo {
    /**
     * 文件路径
     */
    private String path = null;

    /**
     * 文件类型
     */
    private String type = null;

    /**
     * 文件位宽
     */
    private long bits = 0;

    /**
     * 文件架构
     */
    private String arch = null;

    /**
     * 模块名称
     */
    private String moduleName = null;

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
     * 符号表
     */
    private SymbolTable symbolTable = null;

    /**
     * 偏移量
     */
    private long offset = 0;

    /**
     * 导出符号表工具的版本号
     */
    private String toolVersion = null;

    /**
     * 文件ID
     */
    private String fileId = null;

    /**
     * 是否使用DWARF调试信息
     */
    private boolean symtabMode = false;

    /**
     * ELF文件读取器
     */
    private BinaryFileReader elfReader = null;

    public synchronized void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public synchronized void setSymtabMode(boolean symtabMode) {
        this.symtabMode = symtabMode;
    }

    public synchronized void setElfReader(BinaryFileReader elfReader) {
        this.elfReader = elfReader;
    }

    public BinaryFileReader getElfReader() {
        return elfReader;
    }

    /**
     * 获取导出符号表工具的版本号
     */
    public String getToolVersion() {
        // The tool version is passed into the header's "Tool Version" line.
        return toolVersion;
    }

    /**
     * 设置模块名
     *
     * @param name 模块名
     */
    public synchronized void setModuleName(String name) {
        this.moduleName = name;
    }

    /**
     * 设置文件位宽
     *
     * @param bits 文件位宽
     */
    public synchronized void setBits(long bits) {
        this.bits = bits;
    }

    /**
     * 设置符号表
     *
     * @param symTab 符号表
     */
    public synchronized void setSymbolTable(SymbolTable symTab) {
        symbolTable = symTab;
    }

    /**
     * 获取文件路径
     *
     * @return 文件路径
     */
    public String getPath() {
        return path;
    }

    /**
     * 设置架构
     *
     * @param arch 架构
     */
    public synchronized void setArch(String arch) {
        this.arch = arch;
    }

    /**
     * 设置偏移量
     *
     * @param offset 偏移量
     */
    public synchronized void setOffset(long offset) {
        // The offset is added to ELF addresses and subtracted from other addresses when the symtab
        // file is written.
        this.offset = offset;
    }

    /**
     * 设置文件路径
     *
     * @param path 模块路径
     */
    public synchronized void setPath(String path) {
        this.path = path;
    }

    /**
     * 获取架构
     *
     * @return 架构
     */
    public String getArch() {
        return arch;
    }

    /**
     * 设置SHA1
     *
     * @param sha1 SHA1
     */
    public synchronized void setSha1(String sha1) {
        this.sha1 = sha1;
    }

    /**
     * 获取文件位宽
     *
     * @return 位宽
     */
    public long getBits() {
        return bits;
    }

    /**
     * 设置SO版本号
     *
     * @param soVersion SO版本号
     */
    public synchronized void setSoVersion(String soVersion) {
        this.soVersion = soVersion;
    }

    /**
     * 获取文件类型
     *
     * @return 类型
     */
    public String getType() {
        return type;
    }

    /**
     * 设置文件类型
     *
     * @param type 类型
     */
    public synchronized void setType(String type) {
        // SymtabFile compares this value by reference against "ELF" and "Mach-O", so a type built
        // at runtime, even with equal text, matches neither branch.
        this.type = type;
    }

    /**
     * 设置工具版本
     *
     * @param toolVersion 工具版本号
     */
    public synchronized void setToolVersion(String toolVersion) {
        this.toolVersion = toolVersion;
    }

    /**
     * 获取模块名称
     *
     * @return 模块名称
     */
    public String getModuleName() {
        return moduleName;
    }

    /**
     * 获取SHA1
     *
     * @return SHA1
     */
    public String getSha1() {
        return sha1;
    }

    /**
     * 获取SO版本号
     *
     * @return SO版本号
     */
    public String getSoVersion() {
        return soVersion;
    }

    /**
     * 获取符号表
     *
     * @return 符号表
     */
    public SymbolTable getSymbolTable() {
        return symbolTable;
    }

    /**
     * 获取偏移量
     *
     * @return 偏移量
     */
    public long getOffset() {
        return offset;
    }
}
