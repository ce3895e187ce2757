package vv.tool.gsonclass;

import java.util.ArrayList;

/** Answer of the server, read from its JSON. */
public class c2s_get_cam_share_list_ret {
	public ArrayList<item_sharelist> shares;
}
