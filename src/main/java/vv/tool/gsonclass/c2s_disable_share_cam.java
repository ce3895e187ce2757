package vv.tool.gsonclass;

/** Request body of c2s.disable_share_cam, signed with key and sent as JSON. */
public class c2s_disable_share_cam {
	public String msg;
	public long timestamp;
	public String app_key;
	public String user;
	public String dev_id;
	public String cam_id;
	public String key;
}
