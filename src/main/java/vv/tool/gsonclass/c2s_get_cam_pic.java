package vv.tool.gsonclass;

/** Request body of c2s.get_cam_pic, signed with key and sent as JSON. */
public class c2s_get_cam_pic {
	public String msg;
	public long timestamp;
	public String app_key;
	public String user;
	public String cam_id;
	public String key;
}
