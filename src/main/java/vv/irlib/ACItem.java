package vv.irlib;

/** The state of an air conditioner that getACCrtlCode turns into a line of its code file, and the key pressed. */
public class ACItem {
	public int onoff;
	public int mode;
	public int temperature;
	public int temperatureMode;
	public int windspeed;
	public int winddirection;
	public int key;
}
