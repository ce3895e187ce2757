package vv.tool.gsonclass;

/** Request body of c2s.remove_group, signed with key and sent as JSON. */
public class c2s_delete_group {
	public String msg;
	public long timestamp;
	public String app_key;
	public String user;
	public short sn;
	public String group_id;
	public String key;
}
