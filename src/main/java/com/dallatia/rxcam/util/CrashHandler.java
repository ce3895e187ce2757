package com.dallatia.rxcam.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.dallatia.rxcam.db.ApplicationAttr;

/**
 * Crash log: each report is appended, with its time, to a file in the crash-log folder.
 */
public class CrashHandler {

	public static void saveCrashInfo2File(String info) {
		String dir = ApplicationAttr.getCrashLogSaveDir();
		if (dir == null) {
			return;
		}
		new File(dir).mkdirs();
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		try (FileWriter writer = new FileWriter(new File(dir, "crash.log"), true)) {
			writer.write(time + " " + info + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
