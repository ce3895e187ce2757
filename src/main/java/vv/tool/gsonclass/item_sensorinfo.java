package vv.tool.gsonclass;

/** Gson bean of one item of the cloud or device JSON. */
public class item_sensorinfo {
	public int chl_id;
	public String sensor_id;
	public String name;
	public int preset;
	public int is_alarm;
}
