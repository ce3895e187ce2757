package vv.tool.gsonclass;

/** Request body of c2s.set_all_events_readed, signed with key and sent as JSON. */
public class c2s_set_all_events_readed {
	public String msg;
	public long timestamp;
	public String app_key;
	public String user;
	public String key;
}
