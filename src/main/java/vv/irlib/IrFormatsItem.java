package vv.irlib;

/**
 * A row of the formats table: the code format fid of a device kind, its comma separated template
 * (format_string), where code values go into it (c3rv, "slot-count" groups joined by "|") and the
 * values that identify it (matchs).
 */
public class IrFormatsItem {
	public int id;
	public int device_id;
	public String c3rv;
	public String format_name;
	public int fid;
	public String format_string;
	public String matchs;
}
