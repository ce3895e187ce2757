package vv.tool.gsonclass;

/** Request body of c2s.get_regverify_type, signed with key and sent as JSON. */
public class c2s_get_regverify_type {
	public String msg;
	public long timestamp;
	public String app_key;
	public String key;
}
