package vv.tool.gsonclass;

/** Request body of c2s.LoginBean, signed with key and sent as JSON. */
public class c2s_login {
	public String msg;
	public long timestamp;
	public String app_key;
	public String user;
	public int system;
	public String system_ver;
	public int lang;
	public int net_type;
	public String key;
}
