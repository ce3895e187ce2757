package vv.tool.gsonclass;

/** Request body of c2s.get_cam_event_list, signed with key and sent as JSON. */
public class c2s_get_cam_event_list {
	public String msg;
	public long timestamp;
	public String app_key;
	public String user;
	public String cam_id;
	public String event_id;
	public int items_count;
	public String key;
}
