package vv.tool.gsonclass;

/** Request body of c2s.user_resetpass_email_v2, signed with key and sent as JSON. */
public class c2s_user_resetpass_emailv2 {
	public String msg;
	public long timestamp;
	public String app_key;
	public String email;
	public String key;
	public String lang;
}
