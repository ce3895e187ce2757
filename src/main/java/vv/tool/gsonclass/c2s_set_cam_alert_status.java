package vv.tool.gsonclass;

/** Request body of c2s.set_cam_alert_status, signed with key and sent as JSON. */
public class c2s_set_cam_alert_status {
	public String msg;
	public long timestamp;
	public String app_key;
	public String user;
	public String cam_id;
	public String dev_id;
	public int status;
	public String key;
}
