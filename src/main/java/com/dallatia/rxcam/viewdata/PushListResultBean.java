/*
 * Public fields mirror a paged result: a status code, api and message, page counters, and a list
 * of Device entries.
 */
package com.dallatia.rxcam.viewdata;

import java.util.ArrayList;

public class PushListResultBean {
	public int code;
	public String api;
	public String msg;
	public int total;
	public int page_no;
	public int page_count;
	public ArrayList<Device> cam_info;

	public static class Device {
		public String cam_name;
		public String dev_id;
		public int chl_id;
	}
}
