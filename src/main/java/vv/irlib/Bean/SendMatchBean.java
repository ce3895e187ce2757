package vv.irlib.Bean;

/** The "c2d.sendmatch" request (JSON) that sends an IR code to a blaster: data is the code. */
public class SendMatchBean {
	public String msg;
	public long t_s;
	public String k;
	public String dev_id;
	public String ir_addr;
	public String data;
}
