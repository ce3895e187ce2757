package com.tencent.bugly.symtabtool.android;

import com.tencent.bugly.symtabtool.common.file.BinaryFileReader;
import com.tencent.bugly.symtabtool.common.file.FileHelper;
import com.tencent.bugly.symtabtool.common.utils.BuglyLog2;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * Options of one extraction: the input (one .so file, or a directory whose .so files are all
 * read), where the zip goes, and whether DWARF debug information is used.
 */
public class SymtabConfig {
    private final Vector<File> inputFiles = new Vector<>();
    private final String directory;
    private String outputPath;
    private final boolean useDwarf;

    /**
     * @param input      a .so file or a directory of them
     * @param outputPath the zip file or a directory for it; null puts it beside the input
     * @param useDwarf   use the DWARF line and function information besides the ELF symbols
     */
    public SymtabConfig(String input, String outputPath, boolean useDwarf) {
        File file = new File(input).getAbsoluteFile();
        if (file.isDirectory()) {
            for (File each : FileHelper.getDirFileList(file)) {
                if (each.getName().endsWith(".so")) {
                    inputFiles.add(each);
                }
            }
            directory = file.getPath() + File.separator;
        } else {
            inputFiles.add(file);
            directory = file.getParent() + File.separator;
        }
        this.outputPath = outputPath;
        this.useDwarf = useDwarf;
    }

    public Vector<File> getInputFiles() {
        return inputFiles;
    }

    /** Directory of the input, ending with a separator. */
    public String getDirectory() {
        return directory;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public boolean getSymtabMode() {
        return useDwarf;
    }

    /**
     * Returns the output path for a file of that name, or null when no output was given. An
     * output directory gets the name appended.
     */
    public String resolveOutput(String fileName) {
        if (outputPath != null && new File(outputPath).isDirectory()) {
            outputPath = new File(outputPath, fileName).getPath();
        }
        return outputPath;
    }

    /**
     * The Android ABI name of the ELF file's machine.
     */
    public String getArch(String path) {
        BinaryFileReader reader = null;
        try {
            reader = new BinaryFileReader(path);
            reader.seek(18);
            int machine = (int) reader.readUInt16();
            switch (machine) {
                case 3:
                    return "x86";
                case 40:
                    return "armeabi";
                case 62:
                    return "x86_64";
                case 183:
                    return "arm64-v8a";
                default:
                    return "machine" + machine;
            }
        } catch (IOException e) {
            BuglyLog2.logException(e);
            return null;
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }
}
