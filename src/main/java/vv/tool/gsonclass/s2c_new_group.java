package vv.tool.gsonclass;

/** Answer of the server, read from its JSON. */
public class s2c_new_group {
	public String group_id;
}
