package vv.tool.gsonclass;

/** Answer of the server, read from its JSON. */
public class c2s_get_cam_share_req_count_ret {
	public int share_req_count;
}
