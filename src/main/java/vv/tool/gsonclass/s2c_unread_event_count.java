package vv.tool.gsonclass;

/** Answer of the server, read from its JSON. */
public class s2c_unread_event_count {
	public int unread_count;
}
