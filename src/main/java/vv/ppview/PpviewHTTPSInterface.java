/*
 * Sends push-relation requests (add, remove, list, update) for a push token as JSON POSTs to the
 * server's "/push/relation" path. Each public request method fills a body started by request() and
 * hands it to post(). post() sends it on a new thread, reads the reply, takes its "code" and
 * passes an HTTPSRet to the callback on that thread. setSvr or the "ppview.https.url" property
 * must give a base URL before any request is sent.
 */
package vv.ppview;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import vv.tool.c2sgsonclass.HTTPSRet;
import vv.tool.c2sgsonclass.RelationUpdateBean;

/**
 * Client of the push-relation server: binds a phone's push token to devices, unbinds, lists and
 * replaces them. Each request is a JSON POST made on its own thread; the answer comes back
 * through OnC2sPusherCallback. The system property "ppview.https.url" (scheme://host:port), when
 * set, takes the place of the server given to setSvr.
 */
public class PpviewHTTPSInterface {

	public interface OnC2sPusherCallback {
		void on_c2s_pusher_relation_callback(HTTPSRet result);
	}

	private OnC2sPusherCallback pusherCallback;
	private Certificate certificate;
	private String svrUrl;
	private String appKey;
	private String appPass;
	private final Gson gson = new Gson();

	public void SetOnC2sPusherCallback(OnC2sPusherCallback callback) {
		pusherCallback = callback;
	}

	public void setCer(Certificate cer) {
		certificate = cer;
	}

	public void setSvr(String host, int port, String key, String pass) {
		svrUrl = "https://" + host + ":" + port;
		appKey = key;
		appPass = pass;
	}

	public void c2s_pusher_relation_add(String token, String devId, int chlId, String name) {
		Map<String, Object> body = request("push.relation.do_add", token);
		body.put("dev_id", devId);
		body.put("chl_id", chlId);
		body.put("name", name);
		post(body);
	}

	public void c2s_pusher_relation_remove(String token, String devId, int chlId) {
		Map<String, Object> body = request("push.relation.do_remove", token);
		body.put("dev_id", devId);
		body.put("chl_id", chlId);
		post(body);
	}

	public void c2s_pusher_relation_getList(String token, int pageNo, int pageSize) {
		Map<String, Object> body = request("push.relation.do_get_list", token);
		body.put("page_no", pageNo);
		body.put("page_size", pageSize);
		post(body);
	}

	public void c2s_pusher_relation_update(String token, ArrayList<RelationUpdateBean.Devices> devices) {
		Map<String, Object> body = request("push.relation.do_update", token);
		body.put("devices", devices);
		post(body);
	}

	/**
	 * LinkedHashMap keeps insertion order, so every body is serialized as api, app_key, app_pass,
	 * token, then the fields the calling method adds.
	 */
	private Map<String, Object> request(String api, String token) {
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("api", api);
		body.put("app_key", appKey);
		body.put("app_pass", appPass);
		body.put("token", token);
		return body;
	}

	private void post(final Map<String, Object> body) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HTTPSRet ret = new HTTPSRet();
				// Starts at -1, so a failed connection or a reply without a "code" member reaches
				// the callback as -1.
				ret.code = -1;
				try {
					// Read on every post, so the property wins over setSvr; if neither is set,
					// base is null, the URL has no scheme and the exception path reports -1.
					String base = System.getProperty("ppview.https.url", svrUrl);
					HttpURLConnection conn = (HttpURLConnection) new URL(base + "/push/relation").openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
					try (OutputStream out = conn.getOutputStream()) {
						out.write(gson.toJson(body).getBytes(StandardCharsets.UTF_8));
					}
					ByteArrayOutputStream buf = new ByteArrayOutputStream();
					// Status 400 or above reads the error stream so the server's error body still
					// lands in retJson; that stream can be null, which the loop's null check
					// handles.
					try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
						byte[] chunk = new byte[4096];
						for (int n; in != null && (n = in.read(chunk)) > 0;) {
							buf.write(chunk, 0, n);
						}
					}
					ret.retJson = buf.toString("UTF-8");
					// An empty reply parses to null and leaves code at -1; a reply that is not a
					// JSON object throws and goes to the catch.
					JsonObject json = gson.fromJson(ret.retJson, JsonObject.class);
					if (json != null && json.has("code")) {
						ret.code = json.get("code").getAsInt();
					}
				} catch (Exception e) {
					// Clears any partly read reply so a failure always arrives as code -1 with a
					// null retJson.
					ret.retJson = null;
				}
				if (pusherCallback != null) {
					pusherCallback.on_c2s_pusher_relation_callback(ret);
				}
			}
		}).start();
	}
}
