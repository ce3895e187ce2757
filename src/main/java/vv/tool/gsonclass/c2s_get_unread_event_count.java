package vv.tool.gsonclass;

/** Request body of c2s.get_unread_event_count, signed with key and sent as JSON. */
public class c2s_get_unread_event_count {
	public String msg;
	public long timestamp;
	public String app_key;
	public String user;
	public String key;
}
