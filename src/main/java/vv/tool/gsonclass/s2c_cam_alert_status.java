package vv.tool.gsonclass;

/** Answer of the server, read from its JSON. */
public class s2c_cam_alert_status {
	public int status;
}
