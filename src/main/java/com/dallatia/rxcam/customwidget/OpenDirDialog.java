package com.dallatia.rxcam.customwidget;

import android.content.Context;

import com.gc.materialdesign.views.Dialog;

import java.util.Map;

/**
 * Folder picker: lists the folders of a directory (starting at external storage); a tap opens a
 * folder, ".." goes up, and the accept button hands the shown folder to the callback under "path".
 */
public class OpenDirDialog {

	public static Dialog createDialog(int id, Context context, String title, CallbackBundle callback,
			Map<String, Integer> images) {
		return new OpenFileDialog.FileDialog(context, title, callback, null, images, true);
	}
}
