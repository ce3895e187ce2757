package vv.tool.gsonclass;

/** Request body of c2s.user_regist, signed with key and sent as JSON. */
public class c2s_user_regist {
	public String msg;
	public long timestamp;
	public String app_key;
	public String user;
	public String pass;
	public String key;
	public String nick;
	public String email;
	public String mobile;
	public String sess;
	public String vcode;
}
