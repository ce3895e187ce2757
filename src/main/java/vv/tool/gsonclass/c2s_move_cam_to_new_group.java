package vv.tool.gsonclass;

/** Request body of c2s.move_cam_to_new_group, signed with key and sent as JSON. */
public class c2s_move_cam_to_new_group {
	public String msg;
	public long timestamp;
	public String app_key;
	public String user;
	public short sn;
	public String new_group_name;
	public String new_group_parent;
	public String move_cam_id;
	public String key;
}
