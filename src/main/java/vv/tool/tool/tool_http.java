/*
 * Sends a JSON body by HTTP POST and hands back the status code with the answer as a UTF-8 string,
 * a Bitmap or nothing. Every public method goes through post, which returns the status, or -1 on
 * any exception, and leaves the raw response bytes in a one-slot array that the caller passes in.
 * The string and bitmap wrappers then decode that slot. The methods that take no url read webUrl
 * from the CShareData singleton on each call.
 */
package vv.tool.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import vv.tool.share.CShareData;

/**
 * Blocking HTTP POSTs of a JSON request. Without an address the request goes to the web server
 * of CShareData (webUrl). The caller runs them off the main thread.
 */
public class tool_http {
	private static final int TIMEOUT_MS = 15000;

	public static tool_http_result_json PostJsonReq_json(String json) {
		return PostJsonReq_json_withurl(json, CShareData.getInstance().webUrl);
	}

	public static tool_http_result_json PostJsonReq_json_withurl(String json, String url) {
		tool_http_result_json ret = new tool_http_result_json();
		// A one-element array lets post hand the body back beside the status; body[0] stays null
		// when no stream could be read.
		byte[][] body = new byte[1][];
		ret.result = post(url, json, body);
		if (body[0] != null) {
			ret.jsonstr = new String(body[0], StandardCharsets.UTF_8);
		}
		return ret;
	}

	public static int PostJsonReq_int(String json) {
		return post(CShareData.getInstance().webUrl, json, new byte[1][]);
	}

	public static Bitmap PostJsonReq_bitmap(String json) {
		return PostJsonReq_img(json).bm;
	}

	public static tool_http_result_bitmap PostJsonReq_img(String json) {
		tool_http_result_bitmap ret = new tool_http_result_bitmap();
		byte[][] body = new byte[1][];
		ret.result = post(CShareData.getInstance().webUrl, json, body);
		// Only a 200 answer is decoded, so an error body never reaches BitmapFactory; bm stays
		// null otherwise, and also when the bytes are not an image.
		if (ret.result == 200 && body[0] != null) {
			ret.bm = BitmapFactory.decodeByteArray(body[0], 0, body[0].length);
		}
		return ret;
	}

	/** POSTs json to url; returns the HTTP status, or -1 when it fails, and the body in body[0]. */
	private static int post(String url, String json, byte[][] body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(json.getBytes(StandardCharsets.UTF_8));
			}
			int code = conn.getResponseCode();
			// Statuses of 400 and up carry their body on the error stream, which can be null; then
			// nothing is read and body[0] keeps its null.
			try (InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream()) {
				if (in != null) {
					ByteArrayOutputStream buf = new ByteArrayOutputStream();
					byte[] chunk = new byte[4096];
					for (int n; (n = in.read(chunk)) > 0;) {
						buf.write(chunk, 0, n);
					}
					body[0] = buf.toByteArray();
				}
			}
			return code;
		} catch (Exception e) {
			return -1;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
