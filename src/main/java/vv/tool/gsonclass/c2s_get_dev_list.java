package vv.tool.gsonclass;

/** Request body of c2s.get_dev_list, c2s.get_dev_list_sp, signed with key and sent as JSON. */
public class c2s_get_dev_list {
	public String msg;
	public long timestamp;
	public String app_key;
	public String user;
	public String pkey_pass;
	public String key;
}
