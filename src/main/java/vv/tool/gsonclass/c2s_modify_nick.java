package vv.tool.gsonclass;

/** Request body of c2s.user_modify_nick, signed with key and sent as JSON. */
public class c2s_modify_nick {
	public String msg;
	public long timestamp;
	public String app_key;
	public String user;
	public String nick;
	public String key;
}
