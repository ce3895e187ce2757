package vv.tool.gsonclass;

/** Answer of the server, read from its JSON. */
public class s2c_regverify_type {
	public int type;
}
