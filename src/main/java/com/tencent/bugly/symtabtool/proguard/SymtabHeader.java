/*
 * Collects ordered key-value pairs and renders them as the header text of a symtab file, one line
 * per pair in the order added: key, colon, tab, value. A pair with a null value renders as the key
 * and colon alone, and a pair with a null key makes toString return null, which SymtabFile reports
 * as a header failure.
 */
package com.tencent.bugly.symtabtool.proguard;

import java.util.Vector;

/**
 * 符号表文件头部
 * 
 * @see SymtabFile
 */
public final class SymtabHeader {
    /**
     * 头部
     */
    private Vector<HeaderEntry> entries = new Vector<HeaderEntry>();

    /**
     * 添加头部项目
     * 
     * @param key 键名
     * @param value 键值
     */
    public synchronized void addEntry(String key, String value) {
        HeaderEntry entry = new HeaderEntry(key, value);
        entries.add(entry);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        /* 添加头部 */
        for (HeaderEntry entry : entries) {
            // For key Arch and value armv7 the line is Arch: followed by a tab and armv7.
            String entryString = entry.format("\t");

            if (entryString != null) {
                builder.append(entryString);
                builder.append("\n");
            } else {
                // One entry with a null key discards the whole header.
                return null;
            }
        }

        return builder.toString();
    }

    /**
     * 头部项目
     */
    static class HeaderEntry {
        /**
         * 构造函数
         * 
         * @param key 键名
         * @param value 键值
         */
        public HeaderEntry(String key, String value) {
            setKey(key);
            setValue(value);
        }

        /**
         * 项目的键名
         */
        private String key = null;

        /**
         * 设置键名
         * 
         * @param key 键名
         */
        private synchronized void setKey(String key) {
            this.key = key;
        }

        /**
         * 项目的键值
         */
        private String value = null;

        /**
         * 设置键值
         * 
         * @param value 键值
         */
        private synchronized void setValue(String value) {
            this.value = value;
        }

        /**
         * 以指定的格式输出
         * 
         * @param separator 键值分割符
         */
        public String format(String separator) {
            StringBuilder builder = new StringBuilder();

            if (key != null) {
                builder.append(key + ":");
            } else {
                return null;
            }

            // Without a value the separator is left out too, so the line ends right after the
            // colon.
            if (value != null) {
                builder.append(separator);
                builder.append(value);
            }

            return builder.toString();
        }
    }
}
