package vv.tool.gsonclass;

import java.util.ArrayList;

/** JSON exchanged with a device over P2P. */
public class c2d_sensor_info {
	public ArrayList<item_sensorinfo> sensors;
}
