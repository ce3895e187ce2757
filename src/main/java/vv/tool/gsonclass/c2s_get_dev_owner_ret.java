package vv.tool.gsonclass;

/** Answer of the server, read from its JSON. */
public class c2s_get_dev_owner_ret {
	public String owner_id;
	public String owner_nick;
}
