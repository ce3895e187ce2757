package vv.tool.gsonclass;

/** Request body of c2s.user_check, signed with key and sent as JSON. */
public class c2s_user_check {
	public String msg;
	public long timestamp;
	public String app_key;
	public String user;
	public String key;
}
