package vv.tool.gsonclass;

/** Request body of c2s.get_email_vcode, signed with key and sent as JSON. */
public class c2s_get_email_vcode {
	public String msg;
	public long timestamp;
	public String app_key;
	public String email;
	public int checkexist;
	public String key;
	public String lang;
}
