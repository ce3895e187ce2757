package vv.tool.gsonclass;

/** Request body of c2s.move_cam, signed with key and sent as JSON. */
public class c2s_move_cam {
	public String msg;
	public long timestamp;
	public String app_key;
	public String user;
	public short sn;
	public String to_group_id;
	public String cam_id;
	public int type;
	public String key;
}
