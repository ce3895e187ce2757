package vv.tool.c2sgsonclass;

import java.util.ArrayList;

/**
 * Request body of push.relation.do_update: the push token and every device it receives pushes for.
 */
public class RelationUpdateBean {
	public String api;
	public String token;
	public ArrayList<Devices> devices;

	public static class Devices {
		public String dev_id;
		public int chl_id;
		public String name;
	}
}
