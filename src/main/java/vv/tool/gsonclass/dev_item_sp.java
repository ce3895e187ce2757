package vv.tool.gsonclass;

/** Gson bean of one item of the cloud or device JSON. */
public class dev_item_sp {
	public String dev_user;
	public String dev_pass;
	public String dev_id;
}
