package vv.tool.gsonclass;

import java.util.ArrayList;

/** Answer of the server, read from its JSON. */
public class s2c_get_dev_list {
	public ArrayList<js_dev_item> devs;
}
