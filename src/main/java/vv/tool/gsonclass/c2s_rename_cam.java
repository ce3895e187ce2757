package vv.tool.gsonclass;

/** Request body of c2s.rename_cam, signed with key and sent as JSON. */
public class c2s_rename_cam {
	public String msg;
	public long timestamp;
	public String app_key;
	public String user;
	public short sn;
	public String cam_name;
	public String cam_id;
	public String key;
}
