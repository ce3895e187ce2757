/*
 * Holds app-wide static settings and the shared Wi-Fi multicast lock, which lockAcquire and
 * lockRelease reference-count.
 */
package com.video.h264;

import android.net.wifi.WifiManager;

public class GlobalUtil {
	public static String LocalHost = null;
	public static String push_IDPrefix = "ALGoLk";
	public static boolean OVSIAlarmConfig = true;
	public static boolean OVSIUSEMODE = false;
	public static boolean GLTEST = false;
	public static boolean TIMELIMIT = true;
	public static boolean dianxin = false;
	public static String companyId = "YOUR_COMPANY_ID";
	public static boolean keepConnect = false;
	
	public static String[] recordName = new String[4];
	public static boolean NEEDP2P = false;
	public static boolean DEBUG = false;
	public static String pushURL = "notify-server.example";
	public static WifiManager.MulticastLock lock=null;
	public static boolean ONLYFORWARDING = false;  //判断是否处于转发模式
	public static boolean IGNOREFORWARDING = false;
	
	/**
	 * Counts outstanding acquires. The lock is acquired only when the count goes from 0 to 1 and
	 * released only when it goes from 1 to 0, so two acquires then one release keep it held. Both
	 * calls do nothing while lock is null, and a release at zero is ignored.
	 */
	private static int acqNumber = 0;
	public static void lockAcquire(){
		if(lock!=null)
		{
			acqNumber++;
			if(acqNumber==1){
				lock.acquire(); 
			}
		}
	}
	public static void lockRelease(){
		if(lock!=null&&acqNumber>0){
			acqNumber--;
			if(acqNumber==0){
				lock.release(); 
			}
		}
	}
}
