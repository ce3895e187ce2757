/*
 * Fetches an XML version file over HTTP into a map from tag name to trimmed text. It then compares
 * the map's version with this build's version code and either offers the newer package in a dialog
 * or shows a toast saying there is none. versionFileDownload must finish before checkUpdate,
 * because until it succeeds the map is null and checkUpdate takes the toast branch.
 * versionFileDownload does blocking network I/O, while checkUpdate and showUpdateDialog show UI
 * through mContext.
 */
package com.dallatia.rxcam.updateversion;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Xml;
import android.widget.Toast;

import com.dallatia.rxcam.BuildConfig;
import com.dallatia.rxcam.R;

/**
 * Checks the update server's version file (&lt;update&gt;&lt;version/&gt;&lt;name/&gt;&lt;url/&gt;&lt;/update&gt;)
 * against this build's version code and offers the newer package. The system property
 * "rxcam.update.server" (scheme://host:port), when set, takes the place of the server in the URL.
 */
public class UpdateManager {

	private final Context mContext;
	private HashMap<String, String> mHashMap;

	public UpdateManager(Context context) {
		mContext = context;
	}

	public void versionFileDownload(String url) throws Exception {
		String server = System.getProperty("rxcam.update.server");
		if (server != null) {
			URL given = new URL(url);
			// Only the path and query of the given URL are kept and appended to the server prefix,
			// so the host and port of the given URL are dropped.
			url = server + given.getFile();
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		HashMap<String, String> map = new HashMap<String, String>();
		try (InputStream in = conn.getInputStream()) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			// Each start tag other than the root becomes a key, and a repeated tag keeps its last
			// text. nextText throws if an element has child elements, which fails the whole
			// download.
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG && !"update".equals(parser.getName())) {
					map.put(parser.getName(), parser.nextText().trim());
				}
			}
		}
		// The map is assigned only after parsing ends, so a failed download leaves the previous
		// result in place.
		mHashMap = map;
	}

	public void checkUpdate() {
		// The version must parse as an integer; parseInt throws NumberFormatException otherwise,
		// and nothing here catches it.
		if (mHashMap != null && mHashMap.get("version") != null
				&& Integer.parseInt(mHashMap.get("version")) > BuildConfig.VERSION_CODE) {
			new AlertDialog.Builder(mContext).setTitle(mHashMap.get("name"))
					.setMessage(R.string.soft_update_info)
					.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mHashMap.get("url"))));
						}
					}).setNegativeButton(R.string.soft_update_later, null).show();
		} else {
			Toast.makeText(mContext, R.string.soft_update_no, Toast.LENGTH_LONG).show();
		}
	}

	public void showUpdateDialog(int msgId) {
		new AlertDialog.Builder(mContext).setMessage(msgId).setPositiveButton(android.R.string.ok, null).show();
	}
}
