package vv.tool.gsonclass;

import java.util.ArrayList;

/** JSON exchanged with a device over P2P. */
public class c2d_events {
	public ArrayList<item_c2devents> events;
}
