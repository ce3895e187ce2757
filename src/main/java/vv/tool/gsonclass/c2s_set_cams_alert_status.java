package vv.tool.gsonclass;

import java.util.ArrayList;

/** Request body of c2s.set_cams_alert_status, signed with key and sent as JSON. */
public class c2s_set_cams_alert_status {
	public String msg;
	public long timestamp;
	public String app_key;
	public String user;
	public int status;
	public ArrayList<item_cams> cams;
	public String key;
}
