package vv.tool.gsonclass;

/** Request body of c2s.remove_dev, signed with key and sent as JSON. */
public class c2s_remove_dev {
	public String msg;
	public long timestamp;
	public String app_key;
	public String user;
	public String dev_id;
	public String key;
}
