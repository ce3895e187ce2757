package vv.tool.gsonclass;

import java.util.ArrayList;

/** Answer of the server, read from its JSON. */
public class s2c_get_cam_list_sp {
	public ArrayList<cam_item> cams;
}
