package vv.tool.gsonclass;

/** Request body of c2s.get_access_url, signed with key and sent as JSON. */
public class c2s_get_access_url {
	public String msg;
	public long timestamp;
	public String user;
	public String app_key;
	public String key;
}
