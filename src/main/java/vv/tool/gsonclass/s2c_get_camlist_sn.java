package vv.tool.gsonclass;

/** Answer of the server, read from its JSON. */
public class s2c_get_camlist_sn {
	public short sn;
}
