package vv.tool.gsonclass;

/** Request body of c2s.get_cam_share_req_count, c2s.get_cam_share_req_list, signed with key and sent as JSON. */
public class c2s_get_cam_share_req_list {
	public String msg;
	public long timestamp;
	public String app_key;
	public String user;
	public String key;
}
