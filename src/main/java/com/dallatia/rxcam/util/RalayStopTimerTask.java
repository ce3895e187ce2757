/*
 * A TimerTask that only carries a ddnsid string through its constructor and accessors; running it
 * does nothing.
 */
package com.dallatia.rxcam.util;

import java.util.TimerTask;

public class RalayStopTimerTask extends TimerTask {
	 private String ddnsid;
	 
	 public RalayStopTimerTask(String ddnsid){
		 this.ddnsid = ddnsid;
	 }
	 
	 @Override
	 public void run() {
	 }

	public String getDdnsid() {
		return ddnsid;
	}

	public void setDdnsid(String ddnsid) {
		this.ddnsid = ddnsid;
	}
	 
	 

}
