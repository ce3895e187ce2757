package vv.tool.gsonclass;

/** Answer of the server, read from its JSON. */
public class s2c_user_relations {
	public int event_type;
	public String relation_user;
	public int relation_type;
}
