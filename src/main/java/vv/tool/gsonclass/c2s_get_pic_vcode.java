package vv.tool.gsonclass;

/** Request body of c2s.get_pic_vcode, signed with key and sent as JSON. */
public class c2s_get_pic_vcode {
	public String msg;
	public long timestamp;
	public String app_key;
	public String sess;
	public String key;
}
