package vv.tool.gsonclass;

/** Request body of c2s.pic_vcode_check, signed with key and sent as JSON. */
public class c2s_vcode_check {
	public String msg;
	public long timestamp;
	public String app_key;
	public String sess;
	public String key;
	public String vcode;
}
