package vv.tool.gsonclass;

/** Request body of c2s.user_resetpass_sms, signed with key and sent as JSON. */
public class c2s_user_resetpass_sms {
	public String msg;
	public long timestamp;
	public String app_key;
	public String mobile;
	public String vcode;
	public String pass;
	public String key;
}
