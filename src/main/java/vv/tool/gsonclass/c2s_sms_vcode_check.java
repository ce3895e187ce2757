package vv.tool.gsonclass;

/** Request body of c2s.sms_vcode_check, signed with key and sent as JSON. */
public class c2s_sms_vcode_check {
	public String msg;
	public long timestamp;
	public String app_key;
	public String mobile;
	public String key;
	public String vcode;
}
