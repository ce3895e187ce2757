package vv.tool.gsonclass;

/** Gson bean of one item of the cloud or device JSON. */
public class js_dev_item {
	public String dev_user;
	public String dev_pass;
}
