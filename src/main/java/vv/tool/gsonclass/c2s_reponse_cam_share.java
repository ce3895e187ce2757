package vv.tool.gsonclass;

/** Request body of c2s.reponse_cam_share, signed with key and sent as JSON. */
public class c2s_reponse_cam_share {
	public String msg;
	public long timestamp;
	public String app_key;
	public String user;
	public String req_id;
	public int cmd;
	public String key;
}
