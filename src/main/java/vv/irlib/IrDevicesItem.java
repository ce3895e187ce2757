package vv.irlib;

/** A row of the IR database's device table (kind of appliance). */
public class IrDevicesItem {
	public int id;
	public String device_name;
	public String description;
}
