package vv.tool.gsonclass;

import java.util.ArrayList;

/** Answer of the server, read from its JSON. */
public class c2s_get_cam_shared_userlist_ret {
	public ArrayList<user> users;
}
