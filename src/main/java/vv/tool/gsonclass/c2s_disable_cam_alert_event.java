package vv.tool.gsonclass;

/** Request body of c2s.disable_cam_alert_event, c2s.disable_cam_low_power, c2s.get_cam_shared_userlist, signed with key and sent as JSON. */
public class c2s_disable_cam_alert_event {
	public String msg;
	public long timestamp;
	public String app_key;
	public String user;
	public String dev_id;
	public String cam_id;
	public String key;
}
