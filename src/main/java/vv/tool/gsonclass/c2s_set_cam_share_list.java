package vv.tool.gsonclass;

import java.util.ArrayList;

/** Request body of c2s.set_cam_share_list, signed with key and sent as JSON. */
public class c2s_set_cam_share_list {
	public String msg;
	public long timestamp;
	public String user;
	public String app_key;
	public String relation_user;
	public ArrayList<item_sharelist> shares;
	public String key;
}
