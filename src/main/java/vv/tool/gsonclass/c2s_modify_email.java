package vv.tool.gsonclass;

/** Request body of c2s.user_modify_email, signed with key and sent as JSON. */
public class c2s_modify_email {
	public String msg;
	public long timestamp;
	public String app_key;
	public String user;
	public String email;
	public String key;
}
