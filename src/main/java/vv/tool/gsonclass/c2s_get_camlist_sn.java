package vv.tool.gsonclass;

/** Request body of c2s.get_camlist_sn, c2s.get_list_sn_sp, signed with key and sent as JSON. */
public class c2s_get_camlist_sn {
	public String msg;
	public long timestamp;
	public String app_key;
	public String user;
	public String key;
}
