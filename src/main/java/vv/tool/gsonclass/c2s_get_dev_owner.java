package vv.tool.gsonclass;

/** Request body of c2s.get_dev_owner, signed with key and sent as JSON. */
public class c2s_get_dev_owner {
	public String msg;
	public long timestamp;
	public String app_key;
	public String user;
	public String dev_id;
	public String key;
}
