package vv.tool.gsonclass;

/** Request body of c2s.get_user_relations, signed with key and sent as JSON. */
public class c2s_get_user_relations {
	public String msg;
	public long timestamp;
	public String app_key;
	public String user;
	public String key;
}
