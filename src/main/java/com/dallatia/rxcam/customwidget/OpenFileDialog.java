/*
 * FileDialog keeps the shown folder in path; a folder tap replaces it and calls refresh, which
 * rebuilds the whole list and shows path as the dialog message. Suffixes are turned once, in the
 * constructor, into lower case without a leading dot, and each file is matched on the text after
 * the last dot of its name. In folder-only mode refresh lists no files, and the accept button
 * reports path instead.
 */
package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.gc.materialdesign.views.Dialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * File picker: a dialog listing the folders and the files with one of the given suffixes
 * (".txt;" style, ';'-separated) in a directory, starting at external storage. A tap on a folder
 * opens it, ".." goes up, a tap on a file hands its path to the callback under "path".
 * Icons come from the images map: "/" root, ".." up, "." folder, a suffix for its files, "" others.
 */
public class OpenFileDialog {

	static final String ROOT = "/";
	static final String PARENT = "..";
	static final String FOLDER = ".";
	static final String KEY_NAME = "name";
	static final String KEY_PATH = "path";
	static final String KEY_IMG = "img";

	public static Dialog createDialog(int id, Context context, String title, CallbackBundle callback, String suffix,
			Map<String, Integer> images) {
		return new FileDialog(context, title, callback, suffix, images, false);
	}

	/** The picker itself, shared with OpenDirDialog (which lists folders only). */
	static class FileDialog extends Dialog {
		private final ListView list;
		private final CallbackBundle callback;
		private final List<String> suffixes = new ArrayList<String>();
		private final Map<String, Integer> images;
		private final boolean dirsOnly;
		/**
		 * Starting folder; replaced by folder taps and read by refresh and the accept button.
		 */
		String path = Environment.getExternalStorageDirectory().getPath();

		FileDialog(Context context, String title, CallbackBundle callback, String suffix, Map<String, Integer> images,
				boolean dirsOnly) {
			// An accept label is passed only in folder-only mode.
			super(context, title, null, context.getString(android.R.string.cancel),
					dirsOnly ? context.getString(android.R.string.ok) : null);
			this.callback = callback;
			this.images = images;
			this.dirsOnly = dirsOnly;
			if (suffix != null) {
				for (String s : suffix.toLowerCase(Locale.US).split(";")) {
					if (s.length() > 0) {
						// E.g. ".TXT;log;" gives ["txt", "log"]; empty pieces are skipped, so an
						// empty or null suffix lists every file.
						suffixes.add(s.startsWith(".") ? s.substring(1) : s);
					}
				}
			}
			list = new ListView(context);
			// The list is half the screen height, in pixels.
			int height = context.getResources().getDisplayMetrics().heightPixels / 2;
			body.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				@SuppressWarnings("unchecked")
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Map<String, Object> item = (Map<String, Object>) parent.getItemAtPosition(position);
					String target = (String) item.get(KEY_PATH);
					File file = new File(target);
					// The "/" and ".." rows point at folders too, so they take this branch.
					if (file.isDirectory()) {
						path = target;
						refresh();
					} else {
						// The dialog is dismissed before the callback runs.
						dismiss();
						Bundle bundle = new Bundle();
						bundle.putString("path", target);
						FileDialog.this.callback.callback(bundle);
					}
				}
			});
			if (dirsOnly) {
				setOnAcceptButtonClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("path", path);
						FileDialog.this.callback.callback(bundle);
					}
				});
			}
			refresh();
		}

		private Integer image(String key) {
			// Falls back to the "" icon, then to 0 when the map lacks both keys or is null.
			Integer res = images == null ? null : images.get(key);
			if (res == null && images != null) {
				res = images.get("");
			}
			return res == null ? 0 : res;
		}

		private void add(List<Map<String, Object>> items, String name, String target, String imageKey) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put(KEY_NAME, name);
			item.put(KEY_PATH, target);
			item.put(KEY_IMG, image(imageKey));
			items.add(item);
		}

		void refresh() {
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			File dir = new File(path);
			// At the root getParent is null, so the "/" and ".." rows are left out.
			if (dir.getParent() != null) {
				add(items, ROOT, ROOT, ROOT);
				add(items, PARENT, dir.getParent(), PARENT);
			}
			// listFiles gives null for a folder it cannot read; the list then holds only the
			// navigation rows.
			File[] files = dir.listFiles();
			if (files != null) {
				Arrays.sort(files);
				// Files are gathered apart and appended after all folders.
				List<Map<String, Object>> fileItems = new ArrayList<Map<String, Object>>();
				for (File f : files) {
					if (f.isDirectory()) {
						add(items, f.getName(), f.getPath(), FOLDER);
					} else if (!dirsOnly) {
						String name = f.getName().toLowerCase(Locale.US);
						int dot = name.lastIndexOf('.');
						// "Report.TXT" gives "txt" and "a.tar.gz" gives "gz"; a name with no dot
						// gives "", which only the empty-suffix case lets through. The extension
						// is also the icon key.
						String ext = dot < 0 ? "" : name.substring(dot + 1);
						if (suffixes.isEmpty() || suffixes.contains(ext)) {
							add(fileItems, f.getName(), f.getPath(), ext);
						}
					}
				}
				items.addAll(fileItems);
			}
			setMessage(path);
			// Each row maps its img and name entries onto the platform icon and text views.
			list.setAdapter(new SimpleAdapter(getContext(), items, android.R.layout.activity_list_item,
					new String[] {KEY_IMG, KEY_NAME}, new int[] {android.R.id.icon, android.R.id.text1}));
		}
	}
}
