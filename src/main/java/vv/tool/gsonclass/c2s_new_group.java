package vv.tool.gsonclass;

/** Request body of c2s.new_group, signed with key and sent as JSON. */
public class c2s_new_group {
	public String msg;
	public long timestamp;
	public String app_key;
	public String user;
	public short sn;
	public String group_name;
	public String to_group_id;
	public String key;
}
