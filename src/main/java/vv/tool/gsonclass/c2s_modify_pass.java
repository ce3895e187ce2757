package vv.tool.gsonclass;

/** Request body of c2s.user_modify_pass, signed with key and sent as JSON. */
public class c2s_modify_pass {
	public String msg;
	public long timestamp;
	public String app_key;
	public String user;
	public String pass;
	public String tag;
	public String key;
}
