package vv.tool.tool;

/** Answer of a JSON POST: the HTTP status (-1 when the server could not be reached) and the body. */
public class tool_http_result_json {
	public int result;
	public String jsonstr;
}
