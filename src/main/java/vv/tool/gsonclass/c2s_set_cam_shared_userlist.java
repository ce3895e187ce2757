package vv.tool.gsonclass;

import java.util.ArrayList;

/** Request body of c2s.set_cam_shared_userlist, signed with key and sent as JSON. */
public class c2s_set_cam_shared_userlist {
	public String msg;
	public long timestamp;
	public String app_key;
	public String user;
	public String dev_id;
	public String cam_id;
	public ArrayList<user> users;
	public String key;
}
