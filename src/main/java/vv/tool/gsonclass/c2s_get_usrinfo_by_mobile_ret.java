package vv.tool.gsonclass;

/** Answer of the server, read from its JSON. */
public class c2s_get_usrinfo_by_mobile_ret {
	public String username;
	public String email;
}
