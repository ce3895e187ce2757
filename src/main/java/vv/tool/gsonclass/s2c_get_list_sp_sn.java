package vv.tool.gsonclass;

/** Answer of the server, read from its JSON. */
public class s2c_get_list_sp_sn {
	public short cams_sn;
	public short devs_sn;
}
