package vv.tool.gsonclass;

/** Answer of the server, read from its JSON. */
public class s2c_get_access_url {
	public String client_access_url;
	public String client_device_url;
	public String client_event_url;
}
