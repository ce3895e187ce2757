package vv.tool.gsonclass;

/** Request body of c2s.req_dev_share, signed with key and sent as JSON. */
public class c2s_req_dev_share {
	public String msg;
	public long timestamp;
	public String app_key;
	public String user;
	public String dev_id;
	public String memo;
	public String key;
}
