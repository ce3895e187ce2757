/*
 * Fans events out to a list of DataObserver instances. Each notify or getThumbnailDir call passes
 * its arguments to the matching observer method, in the order the observers registered.
 * Registration and removal lock the list; dispatch reads it without locking.
 */
package com.dallatia.rxcam.util;

import java.util.ArrayList;
import java.util.List;

public class DataObservable {

	List<DataObserver> observerList = new ArrayList<DataObserver>();
	
	/**
	 * Every dispatch loop fixes its bound at the starting size, then checks the current size again
	 * on each step. An observer removed during dispatch therefore cannot push the index out of
	 * range, and one added during dispatch is not called in that round.
	 */
	public void getThumbnailDir(String path){
		 int  size = observerList.size();
		 for(int i = 0; i < size; i++){
			 if(i < observerList.size()){
				 observerList.get(i).getThumbnailDir(path);
			 }
		 }
	 }
	 
	 public void notifyViewData(int executeId,int viewId,long time){
		 int  size = observerList.size();
		 for(int i = 0; i< size; i++){
			 if(i < observerList.size()){
				 observerList.get(i).viewUpdate(executeId,viewId,time);
			 }
		 }
	 }
		public void notifyViewInfo(int channel, int w, int h, int result, int codec, long time){
			int  size = observerList.size();
			for(int i = 0; i < size; i++){
				if(i < observerList.size())
					observerList.get(i).viewInfoUpdate(channel, w, h, result, codec, time);
			}
		}
		public void notifyViewInfo(int channel, int result, byte[] dns1, byte[] dns2,
				byte[] gateway, byte[] staticIp, byte[] subnetmask,  byte[] wifiname,
				byte[] wifistatus, byte[] securitys){
			int  size = observerList.size();
			for(int i = 0; i < size; i++){
				if(i < observerList.size())
					observerList.get(i).viewInfoUpdate(channel, result, dns1, dns2, gateway, staticIp, subnetmask,
							wifiname, wifistatus, securitys);;
			}
		}
	 
	 /**
	  * Null is ignored, and an observer already in the list (by equals) is not added twice, so
	  * each observer gets each event once.
	  */
	 public void registerObserver(DataObserver observer){
		 
		 if(observer == null)
			 return;
		 
		 synchronized (observerList) {
			 if(!observerList.contains(observer)){
				 observerList.add(observer);
			 }
		 }
		 
	 }
	 
	 /**
	  * Removes only the first matching entry. Since registerObserver rejects duplicates, that
	  * removes the observer entirely.
	  */
	 public void unRegisterObserver(DataObserver observer){
		 
		 if(observer == null)
			 return;
		 
		 synchronized (observerList) {
			 int index = observerList.indexOf(observer);
			 if(index != -1){
				 observerList.remove(index);
				 return;
			 }
		 }
	 }
}
