package vv.tool.gsonclass;

import java.util.ArrayList;

/** Gson bean of one item of the cloud or device JSON. */
public class group_item {
	public ArrayList<cam_item> cams;
	public ArrayList<group_item> groups;
}
