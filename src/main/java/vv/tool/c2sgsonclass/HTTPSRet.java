package vv.tool.c2sgsonclass;

/**
 * The answer of a PpviewHTTPSInterface request: the result code of the server (or -1 when the
 * server could not be reached) and the JSON it sent back.
 */
public class HTTPSRet {
	public int code;
	public String retJson;
}
