package vv.tool.gsonclass;

/** Answer of the server, read from its JSON. */
public class s2c_user_pass_changed {
	public String tag;
}
