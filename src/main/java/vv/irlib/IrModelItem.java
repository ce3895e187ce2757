package vv.irlib;

/** A row of the model table: its code file (m_keyfile), code format and key layout (m_key_squency). */
public class IrModelItem {
	public int device_id;
	public String m_code;
	public String m_format_id;
	public int m_key_squency;
	public String m_keyfile;
	public String m_label;
	public String m_search_string;
}
