/*
 * Static file utilities for the symbol-table tool: path string edits, opening and closing UTF-8
 * readers, writers and random-access files, temporary files, recursive listing, finding zip
 * archives that match a symbol file, memory mapping, appending one file to another, and zip
 * packing and unpacking. Most failures are logged through BuglyLog2 and reported as null or false
 * instead of being thrown. The only shared state is the static temp directory name, which
 * setTempFileDirName must set before createTempFile for it to take effect.
 */
package com.tencent.bugly.symtabtool.common.file;

import com.tencent.bugly.symtabtool.common.utils.BuglyLog2;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class FileHelper {
	
	/**
	 * Checked by unzipFile, and appended with its dot escaped to the name pattern in
	 * getRelativeSymtabZipFileName.
	 */
	public static final String ZIP_FILE_SUFFIX = ".zip";
	
	/**
	 * Static and shared by every caller; null makes createTempFile use the system default temp
	 * directory.
	 */
	private static String tempDirName = null;
	
	/**
	 * 用新的路径代替当前文件路径中的目录路径
	 * @param curFilePath 当前文件路径
	 * @param newDirPath 准备用来修改文件目录的新路径
	 * @return 返回修改路径后的新文件路径
	 */
	public static String changeFilePath(String curFilePath, String newDirPath) {
		if (curFilePath == null || newDirPath == null) return curFilePath;
		
		String newFilePath = newDirPath + "/";
		// lastIndexOf gives -1 when there is no '/', so index is 0 and the whole name is kept:
		// "a/b/c.txt" with "out" gives "out/c.txt", and "c.txt" also gives "out/c.txt".
		int index = curFilePath.lastIndexOf("/") + 1;
		if (index >= 0) {
			newFilePath += curFilePath.substring(index);
		} else {
			newFilePath = newDirPath + curFilePath;
		}
		
		return newFilePath;
	}
	
	/**
	 * 更改文件名后缀
	 */
	public static String changeFileSuffix(String curFilePath, String newFileSuffix) {
		if (curFilePath == null || curFilePath.isEmpty()) return curFilePath;
		
		String newFilePath = curFilePath;
		int index = curFilePath.lastIndexOf(".");
		// Requiring index > 0 keeps a leading dot as part of the name: "x.so" with "zip" gives
		// "x.zip", ".cfg" gives ".cfg.zip", and "x" gives "x.zip".
		if (index > 0) {
			newFilePath = curFilePath.substring(0, curFilePath.lastIndexOf("."));
		}
		newFilePath += "." + newFileSuffix;
		
		return newFilePath;
	}
	
	/**
	 * Returns false both for a null reader and when close fails; the writer and RandomAccessFile
	 * overloads follow the same contract.
	 */
	public static boolean closeFile(BufferedReader file) {
		if (file != null) {
			try {
				file.close();
			} catch (IOException e) {
				BuglyLog2.logException(e);
				return false;
			}
		} else {
			return false;
		}
		
		return true;
	}
	
	public static boolean closeFile(BufferedWriter file) {
		if (file != null) {
			try {
				// Buffered text is flushed first; an IOException from flushing or closing is
				// logged and gives false.
				file.flush();
				file.close();
			} catch (IOException e) {
				BuglyLog2.logException(e);
				return false;
			}
		} else {
			return false;
		}
		
		return true;
	}
	
	public static boolean closeFile(RandomAccessFile file) {
		if (file != null) {
			try {
				file.close();
			} catch (IOException e) {
				BuglyLog2.logException(e);
				return false;
			}
		} else {
			return false;
		}
		
		return true;
	}
	
	/**
	 * 关闭所有文件
	 */
	public static boolean closeFiles(Vector<BufferedReader> files) {
		// Individual close results are ignored, so the result is true whenever the loop finishes.
		for (BufferedReader file : files) {
			closeFile(file);
		}
		return true;
	}
	
	public static File createTempFile(String prefix, String suffix) {
		try {
			File tempFile;
			
			if (tempDirName == null) {
				tempFile = File.createTempFile(prefix, suffix);
			} else {
				File dir = new File(tempDirName);
				// The configured directory is created on demand, because File.createTempFile fails
				// if the directory is missing.
				if (!dir.exists()) {
					dir.mkdirs();
				}
				tempFile = File.createTempFile(prefix, suffix, new File(tempDirName));
			}
			
			// The file is removed when the JVM exits normally, so callers need not delete it
			// themselves.
			tempFile.deleteOnExit();
			
			return tempFile;
		} catch (IOException e) {
			BuglyLog2.logException(e);
		}
		
		return null;
	}
	
	/**
	 * 返回目录下的文件列表
	 * @param dir 指定目录路径
	 * @return 返回文件列表
	 */
    public static Vector<File> getDirFileList(File dir) {
    	if (dir != null) {
    		Vector<File> list = new Vector<File>();
    		
    		File[] files = dir.listFiles();

    		// Recurses depth-first and adds only regular files; a subdirectory's contents are
    		// inserted where that directory appears in listFiles order, which is not sorted.
    		for (int i = 0; i< files.length; i++) {
    			if (files[i].isFile())
	    			list.add(files[i]);
    			if (files[i].isDirectory())
	    			list.addAll(getDirFileList(files[i]));
    		}
    		
    		return list;
    	} else {
    		return null;
    	}
    }
    
    /**
	 * 从文件路径中获取文件名
	 * @param filePath 文件路径
	 * @return 文件名称
	 */
	public static String getFileNameFromPath(String filePath) {
		File file = new File(filePath);
		return file.getName();
	}
    
    /**
	 * 根据符号表文件路径和文件名格式，匹配对应的符号表压缩文件
	 * @param symtabFileName 符号表文件名
	 * @param defVersion 查找压缩文件的目录，若不是目录则使用符号表文件所在目录
	 * @return 符号表压缩文件数组
	 */
    public static Vector<File> getRelativeSymtabZipFileName(String symtabFileName, String defVersion) {
    	// 分离目录和文件名
		File file = new File(symtabFileName);
		if (!file.exists()) {
			BuglyLog2.error("File not exsist.");
			return null;
		}
		
		// Every literal ".so" occurrence is removed; "libso.so" becomes "libso".
		String name = file.getName().replace(".so", "");
		// For "libfoo.so" this builds "libfoo.*\.zip". Because matcher.find is used below, the
		// pattern may match anywhere in a name, so both "libfoo_v2.zip" and "old_libfoo.zip"
		// qualify.
		String fileNameFormat = name + ".*\\" + ZIP_FILE_SUFFIX;
		Pattern pattern = Pattern.compile(fileNameFormat);

		File dir = null;
		// defVersion is used as the search directory only when it names an existing directory;
		// otherwise the symbol file's own directory is searched.
		if (defVersion == null || !(new File(defVersion)).isDirectory()) {
			dir = file.getAbsoluteFile().getParentFile();
		} else {
			dir = new File(defVersion);
		}
    	
    	// 检验是否存在对应的压缩文件
		Vector<File> zipFiles = new Vector<File>();
    	for (File f : dir.listFiles()) {
			Matcher matcher = pattern.matcher(f.getName());
			if (matcher.find()) {
				zipFiles.add(f);
			}
		}
    	return zipFiles;
    }
    
    public static MappedByteBuffer mapSymtabIndexFile(String fileName, long pos, long size) {
    	MappedByteBuffer map = null;
		
		try {
			RandomAccessFile den_raf = new RandomAccessFile(fileName, "rw");
			FileChannel d_fc = den_raf.getChannel();
			// A READ_WRITE mapping lets writes through the buffer reach the file, and mapping past
			// the current end grows the file to pos + size.
			map = d_fc.map(FileChannel.MapMode.READ_WRITE, pos, size);
			// Closing the file does not invalidate the mapping, which stays usable until the
			// buffer is garbage-collected; on IOException the result is null.
			den_raf.close();
		} catch (IOException e) {
			BuglyLog2.logException(e);
		}
		
    	return map;
    }
    
    /**
	 * 合并两个文件。file2将被添加到file1后，合并结果使用file1。
	 * 注意：会直接在file1后添加内容。
	 */
	public static boolean mergeFiles(File file1, File file2) {
		if (file1 == null || file2 == null) return false;
		
		byte[] buf = new byte[4096];
		
		try {
			// Append mode keeps file1's existing bytes, and file1 is created if it is absent.
			FileOutputStream fos = new FileOutputStream(file1, true);
			FileInputStream fis = new FileInputStream(file2);
			try {
				int size = 0;
				// Copies in 4096-byte chunks until read reports end of file.
				while ((size = fis.read(buf)) > 0) {
					fos.write(buf, 0, size);
				}
			} catch (IOException e) {
				BuglyLog2.logException(e);
				return false;
			} finally {
				try {
					// Close failures are only logged and do not change the true result.
					fos.close();
					fis.close();
				} catch (IOException e) {
					BuglyLog2.logException(e);
				}
			}
		} catch (FileNotFoundException e) {
			BuglyLog2.logException(e);
			return false;
		}
		
		return true;
	}

    /**
	 * 打开文件
	 * @param file
	 * @return 返回文件句柄， 若失败返回null
	 */
	public static BufferedReader openFileReader(File file) {
		try {
			// Bytes are decoded as UTF-8; a missing or unopenable file yields null instead of an
			// exception.
			return new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			BuglyLog2.logException(e);
		} catch (FileNotFoundException e) {
			BuglyLog2.logException(e);
		}
		
		return null;
	}
	
	/**
	 * 打开文件
	 * @param filePath
	 * @return 返回文件句柄， 若失败返回null
	 */
	public static BufferedReader openFileReader(String filePath) {
		File file = new File(filePath);
		return FileHelper.openFileReader(file);
    }
	
	/**
	 * 打开文件
	 * @param file
	 * @return 返回文件句柄， 若失败返回null
	 */
	public static BufferedWriter openFileWriter(File file) {
		try {
			// FileOutputStream without append truncates an existing file to zero length before any
			// writing.
			return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			BuglyLog2.logException(e);
		} catch (FileNotFoundException e) {
			BuglyLog2.logException(e);
		}
		
		return null;
	}
	
	/**
	 * 打开文件用于流写入
	 * @param filePath
	 * @return 返回文件句柄， 若失败返回null
	 */
	public static BufferedWriter openFileWriter(String filePath) {
		File file = new File(filePath);
		return FileHelper.openFileWriter(file);
    }
	
	/**
	 * 打开文件
	 * @param files 文件列表
	 * @return 返回文件句柄列表，若有文件打开失败则返回null
	 */
	public static Vector<BufferedReader> openFiles(Vector<File> files) {
		Vector<BufferedReader> vector = new Vector<BufferedReader>();
		
		// All-or-nothing: the first file that fails to open makes the whole result null.
		for (File file : files) {
			BufferedReader br = FileHelper.openFileReader(file);
			if (br != null) {
				vector.add(br);
			} else {
				BuglyLog2.error("Failed to open file!");
				return null;
			}
		}
		
		return vector;
	}
	
	public static RandomAccessFile openRandomAccessFile(File file) {
		RandomAccessFile rFile = null;
		
		try {
			// The file is created first if it is absent and then opened for reading and writing;
			// any IOException gives null.
			if (!file.exists()) {
				file.createNewFile();
			}
			rFile = new RandomAccessFile(file, "rw");
		} catch (IOException e) {
			BuglyLog2.logException(e);
		}
		
		return rFile;
	}
	
	public static RandomAccessFile openRandomAccessFile(String fileName) {
		File file = new File(fileName);
		
		return openRandomAccessFile(file);
	}
	
	/**
	 * 设置临时文件的存放目录名。不设置将使用系统默认的临时目录。
	 */
	public static void setTempFileDirName(String tempDirName) {
		FileHelper.tempDirName = tempDirName;
	}
	
	public static Vector<String> unzipFile(String zipFilePath, String destDirPath, String fileNameExtend) {
		Vector<String> destFilePath = new Vector<String>();
		
		/* check zip file */
		if (!zipFilePath.endsWith(ZIP_FILE_SUFFIX)) {
			// The suffix check is case-sensitive, so a name ending in ".ZIP" is rejected here.
			BuglyLog2.error("Not a zip file");
			return null;
		}
		
		/* check dest dir */
		File destDir = new File(destDirPath);
		if (!destDir.isDirectory()) {
			BuglyLog2.error("Not a directory" + destDirPath);
			return null;
		} else if (!destDir.canExecute()) {
			BuglyLog2.error("No right to access the directory" + destDirPath);
			return null;
		}
		
		/* unzip */
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(zipFilePath);
			
			BufferedInputStream bis = null;
			BufferedOutputStream bos = null;
			Enumeration<? extends ZipEntry> samples = zipfile.entries();
			byte[] buf = new byte[1024];
			while (samples.hasMoreElements()) {
				ZipEntry entry = samples.nextElement();
				
				// Directory entries are skipped. With a non-null fileNameExtend, only entries
				// whose names end with it, such as ".so", are extracted.
				if (entry.isDirectory())
					continue;
				
				// check extend file name
				if (fileNameExtend != null && !entry.getName().endsWith(fileNameExtend))
					continue;
				
				// save file
				String filePath = new File(destDirPath, getFileNameFromPath(entry.getName())).getAbsolutePath();
				destFilePath.add(filePath);
				// Each entry's streams are closed in finally even if copying fails, but the
				// IOException still reaches the outer catch, which makes the whole result null.
				try {
					bos = new BufferedOutputStream(new FileOutputStream(filePath));
					bis = new BufferedInputStream(zipfile.getInputStream(entry));

					while (true) {
						int rCount = bis.read(buf, 0, 1024);
						if (rCount == -1)
							break;

						bos.write(buf, 0, rCount);
					}

				} finally {
					if (bis != null) {
						bis.close();
					}
					if (bos != null) {
						bos.close();
					}
				}
			}
		} catch (IOException e) {
			BuglyLog2.logException(e);
			return null;
		} finally {
			// The archive is closed on both the success and the failure path.
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					BuglyLog2.logException(e);
				}
			}
		}
		
		return destFilePath;
	}
		
	/**
	 * 解压同路径下的ZIP文件
	 * @return 若成功返回解压得到的文件路径列表，若失败则返回null
	 */
	public static Vector<String> upZipFile(String zipFilePath) {
		File file = new File(zipFilePath);
		if (file.exists()) {
			// Extracts every file entry into the directory that holds the zip.
			return unzipFile(zipFilePath, file.getParent(), null);
		} else {
			return null;
		}
	}
	
	/**
	 * 解压缩文件到指定目录
	 * @param zipFilePath 压缩包文件路径
	 * @param destDirPath 解压目录
	 * @return 若成功解压，返回解压得到的文件路径列表，失败则返回null
	 */
	public static Vector<String> upZipFile(String zipFilePath, String destDirPath) {
		return unzipFile(zipFilePath, destDirPath, null);
	}
	
	public static boolean zipFile(File srcFile, String destFilePath) {
		Vector<File> files = new Vector<File>();
		files.add(srcFile);
		return zipFiles(files, destFilePath);
	}
	
	public static boolean zipFile(String srcFilePath, String destFilePath) {
		return zipFile(new File(srcFilePath), destFilePath);
	}
	
	public static boolean zipFiles(Vector<File> srcFiles, String destFilePath) {
		return zipFiles(srcFiles, destFilePath, null);
	}
	
	public static boolean zipFiles(Vector<File> srcFiles, String destFilePath, String dictName) {
		if (srcFiles == null || destFilePath == null) return false;
		
		ZipOutputStream out = null;
        BufferedInputStream bis;
        
        try {
	        out = new ZipOutputStream(new FileOutputStream(destFilePath));  
	        byte data[] = new byte[2048];  
	        
	        // 压缩文件
	        for (int i = 0; i < srcFiles.size(); i++) {
	        	File srcFile = srcFiles.elementAt(i);
	    		
	            ZipEntry entry;
				if (dictName == null) {
					entry = new ZipEntry(srcFile.getName());
				} else {
					// With dictName "sym" and file "a.so", the entry becomes "sym/a.so" where
					// File.separator is '/'. Only the file's name is stored, not its path.
					entry = new ZipEntry(dictName + File.separator + srcFile.getName()); 
				}
	            // Size and modification time are copied from the source file into the entry
	            // header.
	            entry.setSize(srcFile.length()); 
	            entry.setTime(srcFile.lastModified()); 
	            out.putNextEntry(entry);  
	            
	            bis = new BufferedInputStream(new FileInputStream(srcFile));  
	            
	            int count;
	            while ((count = bis.read(data, 0, 2048)) != -1) 
	            	out.write(data, 0, count);  
	            bis.close();
	        }
	       
	    } catch (IOException e) {
	    	// Any read or write failure returns false and leaves a partially written archive at
	    	// destFilePath.
	    	BuglyLog2.logException(e);
	    	return false;
	    } finally {
	    	// Closing finishes the zip output; a failure here is only logged, and the method still
	    	// returns true.
	    	if (out != null) {
		        try {  
			        out.close();
		        } catch (IOException e) {
					BuglyLog2.logException(e);
		        }  
	        }
		}
        
        return true;
    }

}
