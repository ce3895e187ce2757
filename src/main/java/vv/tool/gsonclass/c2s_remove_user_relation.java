package vv.tool.gsonclass;

/** Request body of c2s.get_cam_share_list, c2s.remove_user_relation, signed with key and sent as JSON. */
public class c2s_remove_user_relation {
	public String msg;
	public long timestamp;
	public String app_key;
	public String user;
	public String relation_user;
	public String key;
}
