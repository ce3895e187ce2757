/*
 * Reacts to connectivity-change broadcasts by fetching the device's address from an outside web
 * page and storing it in GlobalUtil.LocalHost. onReceive clears the stored address and stops if
 * Wi-Fi is not connected. Otherwise it starts one background thread per receiver, which retries
 * the lookup. getAddress runs the same path directly when no lookup has finished yet or no address
 * is stored. The static isRegister flag is shared by all instances and turns true once any retry
 * loop ends, whether or not an address was found.
 */
package com.obvaLia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.video.h264.GlobalUtil;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class ConnectionChangeReceiver extends BroadcastReceiver {

    // 网络状态发送变化的系统广播
    private static final String ACTION = "android.net.conn.CONNECTIVITY_CHANGE"; 
    private static final String TAG = ConnectionChangeReceiver.class.getSimpleName();
    private static boolean isRegister = false;
	private Thread mThread;
	
	/**
	 * 到外网中去获取本机地址
	 */
	private static boolean getLocalHost(){
		// The connect wait and the read wait are each capped at 10 seconds for every attempt.
		HttpParams httpParams = new DefaultHttpClient().getParams();
	    HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
	    HttpConnectionParams.setSoTimeout(httpParams, 10000);
	    DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

	    HttpGet httpGet = new HttpGet("http://iframe.ip138.com/ic.asp");
	    HttpResponse httpResponse = null;
	    try {
	        httpResponse = httpClient.execute(httpGet);
	    } catch (ClientProtocolException e) {
	        e.printStackTrace();
	        return false;
	    } catch (IOException e) {
	        e.printStackTrace();
	        return false;
	    }
	    if (httpResponse.getStatusLine().getStatusCode() == 200) {
	        try {
	            String strResult = EntityUtils.toString(httpResponse.getEntity());
	            // The address is the text between the first '[' and the next ']', so a body of
	            // "a[b]c" gives "b". Any exception while reading or cutting the body falls to the
	            // catches below and yields false.
	            int start = strResult.indexOf("[");
	            int end = strResult.indexOf("]",start+1);
	            GlobalUtil.LocalHost = strResult.substring(start+1,end);
	            Log.e("", "本机地址:"+GlobalUtil.LocalHost);
				return true;
	        } catch (ParseException e) {
	            e.printStackTrace();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	        catch(Exception e){
	        }
	    }
		return false;
	}
	
	public void getAddress(Context context){
		// Triggers a lookup by hand only while no retry loop has finished or the stored address is
		// empty.
		if(!isRegister||(GlobalUtil.LocalHost==null||GlobalUtil.LocalHost.equals(""))){
			Intent intent=new Intent();
			intent.setAction(ACTION);
			onReceive(context, intent);
		}
	}

    @Override
    public void onReceive(Context context, Intent intent) { 
        // 如果相等的话就说明网络状态发生了变化
        if (intent.getAction().equals(ACTION)) {
        	Log.e(TAG, "网络状态改变");
        	NetworkInfo.State state=((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            
            // The old address is cleared before the Wi-Fi check, so readers see null while Wi-Fi
            // is down or a new lookup is pending.
            GlobalUtil.LocalHost=null;
            if(NetworkInfo.State.CONNECTED!=state){
            	GlobalUtil.LocalHost=null;
            	return;
            }
            // Only the first broadcast on this receiver instance creates and starts a thread.
            // Later broadcasts still clear the address but start no new lookup.
            if(mThread==null){
	            mThread=new Thread(){
	        		public void run(){
	        			// Counts failed attempts with no pause between them. After the tenth
	        			// failure, number reaches 0 and the loop stops, so at most ten requests
	        			// are made.
	        			int number=10;
	    	            while(!getLocalHost()||GlobalUtil.LocalHost==null||GlobalUtil.LocalHost.equals("")){
	    	            	number--;
	    	            	Log.e("", "reConnect:"+number);
	    	            	if(number<=0){
	    	            		break;
	    	            	}
	    	            }
	    	            isRegister = true;
	        		}
	        	};
	        	try{
	        		mThread.start();
	        	}catch(Exception e){
	        	}
            }
        } 
    } 
}
