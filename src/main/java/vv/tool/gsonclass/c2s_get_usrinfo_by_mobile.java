package vv.tool.gsonclass;

/** Request body of c2s.get_username_by_mobile, signed with key and sent as JSON. */
public class c2s_get_usrinfo_by_mobile {
	public String msg;
	public long timestamp;
	public String app_key;
	public String mobile;
	public String key;
}
