package vv.tool.gsonclass;

/** Request body of c2s.add_user_relation, signed with key and sent as JSON. */
public class c2s_add_user_relation {
	public String msg;
	public long timestamp;
	public String app_key;
	public String user;
	public String relation_user;
	public int relation_type;
	public String key;
}
