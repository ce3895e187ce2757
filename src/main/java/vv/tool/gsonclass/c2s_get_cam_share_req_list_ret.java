package vv.tool.gsonclass;

import java.util.ArrayList;

/** Answer of the server, read from its JSON. */
public class c2s_get_cam_share_req_list_ret {
	public ArrayList<item_share_reqs> share_reqs;
}
