package vv.tool.gsonclass;

import java.util.ArrayList;

/** Answer of the server, read from its JSON. */
public class s2c_get_cam_list {
	public ArrayList<cam_item> cams;
	public ArrayList<group_item> groups;
}
