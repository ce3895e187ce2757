package vv.tool.gsonclass;

/** Gson bean of one item of the cloud or device JSON. */
public class cam_item {
	public String dev_user;
	public String dev_pass;
	public String devid;
}
