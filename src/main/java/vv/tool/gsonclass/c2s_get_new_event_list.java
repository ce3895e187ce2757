package vv.tool.gsonclass;

/** Request body of c2s.get_new_event_list, signed with key and sent as JSON. */
public class c2s_get_new_event_list {
	public String msg;
	public long timestamp;
	public String app_key;
	public String user;
	public String event_id;
	public String key;
}
