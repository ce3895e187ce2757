package vv.tool.gsonclass;

/** Request body of c2s.set_cam_list_sp, c2s.set_dev_list_sp, signed with key and sent as JSON. */
public class c2s_set_dev_list_sp {
	public String msg;
	public long timestamp;
	public String app_key;
	public String user;
	public String content;
	public String key;
	public int update_sn;
}
