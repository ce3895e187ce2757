/*
 * Runs a local TCP relay. A background thread accepts connections on a port, and each connection
 * names a device in its first packet. The connection is then paired with an EyeSocket to that
 * device, and two threads copy bytes in each direction. The pairings are kept in connManagerList
 * as RelayConnManager entries, which closeSocket and cleanSydeFen tear down. Devices are cached
 * per UID in mDevices, and waitConnectList makes connection attempts to the same device object run
 * one after another, guarded by the class lock of the synchronized static methods.
 */
package com.example.gooanliansdk;

import android.util.Log;

import com.sydefen.comm.RelayConnManager;
import com.sydefen.comm.EyeSocket;
import com.sydefen.comm.SydeFenPack;

import syririo.device.EyeDeviceInfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedList;

public class SydeFen{
	private static LinkedList<EyeDeviceInfo> waitConnectList;//正在建立连接的设备,同一设备的连接依次建立
	/**
	 * Each entry pairs an accepted local socket with its device EyeSocket; closeSocket and
	 * searchEyeSocket find entries by comparing the local socket.
	 */
	private static LinkedList<RelayConnManager> connManagerList = null;
	private static LinkedList<EyeDeviceInfo> mDevices = null;
	private static ServerSocket ss = null;
	/**
	 * 65536 bytes: set as the receive buffer of each EyeSocket and used as the size of the
	 * device-to-local read buffer.
	 */
	private static final int SocketRevBufferSize = 1024 * 64;

	/**
	 * Creates the list on first use; it is reached only through claimWaitConnect, so the class
	 * lock is held.
	 */
	private static void addWaitConnect(EyeDeviceInfo di){
		if(waitConnectList == null){
			waitConnectList = new LinkedList<EyeDeviceInfo>();
		}
		waitConnectList.add(di);
	}

	/**
	 * Tests and marks the device as connecting in one locked step, so two threads for the same
	 * device cannot both pass; it returns false while another attempt holds the device, and
	 * socketRequest polls until it gets true.
	 */
	private static synchronized boolean claimWaitConnect(EyeDeviceInfo di){
		if(searchWaitConnect(di)){
			return false;
		}
		addWaitConnect(di);
		return true;
	}
	
	/**
	 * Closing the server socket makes the blocked accept in the initSydeFen thread throw, which
	 * ends that loop. Every relay is cleaned and both lists are set to null; waitConnectList is
	 * left as it is. Always returns 1.
	 */
	public static synchronized int cleanSydeFen(){
		try{
			if(ss != null){
				ss.close();
			}
		}catch(IOException e){
			e.printStackTrace();
		}
		if(mDevices != null){
			mDevices.clear();
			mDevices = null;
		}
		if(connManagerList != null){
			while(connManagerList.size() > 0){
				RelayConnManager cm = connManagerList.removeFirst();
				cm.clean();
			}
			connManagerList = null;
		}
		return 1;
	}
	
	/**
	 * A socket that belongs to a registered relay is handed to that relay's clean and its entry
	 * removed, instead of being closed here; a socket with no relay is closed directly.
	 */
	private static synchronized void closeSocket(Socket s){
		if(s != null){
			if(connManagerList == null){
				try{
					s.close();
				}catch(IOException e){
					e.printStackTrace();
				}
			}
			else{
				for(int i=0; i<connManagerList.size(); i++){
					RelayConnManager cm = connManagerList.get(i);
					if(cm.getLocalSocket().equals(s)){
						cm.clean();
						// Removing inside the index loop is harmless only because the method
						// returns at once.
						connManagerList.remove(cm);
						return;
					}
				}
				try{
					s.close();
				}catch(IOException e){
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Returns the cached device whose device name equals uid, or creates, caches and returns a new
	 * one, so the result is never null and repeated calls for one uid give the same object, which
	 * searchWaitConnect's identity test relies on.
	 */
	private static synchronized EyeDeviceInfo findDeviceByUID(String uid){
		EyeDeviceInfo di = null;
		if(mDevices != null){
			for(int i=0; i<mDevices.size(); i++){
				EyeDeviceInfo temp = mDevices.get(i);
				if(temp.getDeviceName().equals(uid)){
					di = temp;
					break;
				}
			}
		}
		else{
			mDevices = new LinkedList<EyeDeviceInfo>();
		}
		if(di == null){
			di = new EyeDeviceInfo(uid);
			di.setUID(uid);
			mDevices.add(di);
		}
		return di;
	}
	
	/**
	 * Makes sure the lists exist, then binds and listens on a background thread and returns 1 at
	 * once, before the bind is known to succeed; a bind failure is only logged.
	 */
	public static int initSydeFen(final int port){
		if(mDevices == null){
			mDevices = new LinkedList<EyeDeviceInfo>();
		}
		if(connManagerList == null){
			connManagerList = new LinkedList<RelayConnManager>();
		}
		new Thread(){
			public void run(){
			   try {
				   // Kept in the static field so cleanSydeFen can close it and stop the accept
				   // loop.
				   ss = new ServerSocket(port);
				   Socket s = null;
				   while(true){
					   s = ss.accept();
					   final Socket cs = s;
					   // Each connection gets its own thread so a slow handshake does not hold up
					   // accept; the thread waits 2000 ms before reading the first packet.
					   new Thread(){
						   public void run(){
							   Log.e("", "have socket connect1");
							   try {
								   Thread.sleep(2000);
							   } catch (InterruptedException e1) {
								   e1.printStackTrace();
							   }
							   Log.e("", "have socket connect2");
							   startSocket(cs);
						   }
					   }.start();
				   }
	   		   } catch (IOException e) {
	   			Log.e("", "socket connect broken");
	   			e.printStackTrace();
	   		   }
			}
			
		}.start();
		return 1;
	}
	
	private static synchronized void removeWaitConnect(EyeDeviceInfo di){
		if(waitConnectList != null){
			waitConnectList.remove(di);
		}
	}
	
	/**
	 * Maps an accepted local socket to the EyeSocket that socketRequest registered for it, or null
	 * when none is registered.
	 */
	private static synchronized EyeSocket searchEyeSocket(Socket ss){
		if(connManagerList == null){
			return null;
		}
		else{
			for(int i=0; i<connManagerList.size(); i++){
				RelayConnManager cm = connManagerList.get(i);
				if(cm.getLocalSocket().equals(ss)){
					return cm.getEyeSocket();
				}
			}
			return null;
		}
	}
	
	/**
	 * Compares by identity, so it depends on findDeviceByUID handing out one shared object per
	 * uid; it is not synchronized itself and is reached through claimWaitConnect.
	 */
	private static boolean searchWaitConnect(EyeDeviceInfo di){
		if(waitConnectList != null){
			for(int i=0; i<waitConnectList.size(); i++){
				try{
				EyeDeviceInfo temp = waitConnectList.get(i);
				if(temp == di){
					return true;
				}
				}catch(Exception e){
				}
			}
			return false;
		}
		else{
			return false;
		}
	}
	
	/**
	 * Connects an EyeSocket to the device named uid using the net mode cached on the device, and
	 * on success registers a RelayConnManager that pairs it with ss; any exception is swallowed
	 * and the result is false.
	 */
	private static boolean socketRequest(Socket ss, String uid){
		boolean isSuccess = false;
		EyeDeviceInfo edi = findDeviceByUID(uid);
		if(edi != null){
			try{
				EyeSocket mSocket = new EyeSocket(edi);
				mSocket.setReceiveBufferSize(SocketRevBufferSize);
				// Polls every 200 ms until this thread holds the device's connecting slot, so
				// attempts to one device connect one after another.
				while(!claimWaitConnect(edi)){
					Log.e("", "other channel is connect,waiting...");
					try {
						Thread.sleep(200);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
				if(mSocket.connect(edi.getNetMode())){
					// Stores the mode that worked so later connects to this device start from it;
					// a failed connect clears it to null.
					edi.setNetMode(mSocket.getNetMode());
					isSuccess = true;
					synchronized(SydeFen.class){
						if(connManagerList == null){
							connManagerList = new LinkedList<RelayConnManager>();
						}
						RelayConnManager cm = new RelayConnManager(ss, mSocket);
						connManagerList.add(cm);
					}
				}
				else{
					edi.setNetMode(null);
					mSocket.close(true);
				}
			}catch(Exception e){
			}
			// Frees the slot for the next waiting attempt, whether the connect succeeded, failed
			// or threw.
			removeWaitConnect(edi);
			return isSuccess;
		}
		return false;
	}
	
	/**
	 * The first read, of up to 1024 bytes, must hold the whole request, which is parsed from
	 * offset 4; the device ID is cut at its first NUL character.
	 */
	private static void startSocket(final Socket dst){//目标设备请求连接本地的端口，本地监听，然后跳到这里处理
		try {
			final DataOutputStream dos = new DataOutputStream(dst.getOutputStream());
			final DataInputStream dis = new DataInputStream(dst.getInputStream());
			byte[] data = new byte[1024];
			//首包为连接请求,从偏移4处解析出设备ID
			int len = dis.read(data, 0, 1024);
			if(len > 0){
				SydeFenPack._GAOpenConnRequest request = SydeFenPack._GAOpenConnRequest.deserialize(data, 4);
				String deviceId = new String(request.deviceId);
				int index = deviceId.indexOf(0);
				if(index != -1){
					deviceId = deviceId.substring(0, index);
				}
				// An empty ID sends no response here; searchEyeSocket then finds nothing, and the
				// failure response is sent below.
				if(deviceId.length() > 0){
					if(!socketRequest(dst, deviceId)){
						// Response flag 0 tells the client the connect failed, and 1 that it
						// succeeded.
						data = SydeFenPack.GAOpenConnResponse(0, 0, 0);
						dos.write(data, 0, data.length);
						closeSocket(dst);
						return;
					}
					else{
						data = SydeFenPack.GAOpenConnResponse(1, 0, 0);
						dos.write(data, 0, data.length);
					}
				}
			}
			else{
				closeSocket(dst);
				return;
			}
			final EyeSocket mSocket = searchEyeSocket(dst);
			if(mSocket == null){
				byte[] temp = SydeFenPack.GAOpenConnResponse(0, 0, 0);
				dos.write(temp, 0, temp.length);
				closeSocket(dst);
				return;
			}
			// The two threads below run until shouldReadMore turns false or either side fails; on
			// end of stream or an error, either one calls closeSocket, which cleans the shared
			// relay.
			mSocket.setRunning(true);
			// Local client to device, forwarded through mSocket.write in chunks of up to 1024
			// bytes.
			new Thread("read socekt"){
				public void run(){
					byte[] temp = new byte[1024];
					while(mSocket.shouldReadMore()){
						try {
							int len = dis.read(temp, 0, 1024);
							if(len > 0){
								mSocket.write(temp, 0, len,true);
							}
							else{
								closeSocket(dst);
								break;
							}
						} catch (IOException e2) {
							e2.printStackTrace();
							closeSocket(dst);
							break;
						}
					}
				}
			}.start();
			// Device to local client, in reads of up to 65536 bytes from mSocket; a read result of
			// 0 or less ends the relay.
			new Thread("write socket"){
				public void run(){
					byte [] temp = new byte[SocketRevBufferSize];
					while(mSocket.shouldReadMore()){
						int len = mSocket.read(temp, 0, SocketRevBufferSize);
						if(len > 0){
							try {
								dos.write(temp, 0, len);
							} catch (IOException e) {
								e.printStackTrace();
								closeSocket(dst);
								break;
							}
						}
						else{
							closeSocket(dst);
							break;
						}
					}
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
			closeSocket(dst);
		}
	}
}
