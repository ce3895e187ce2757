/*
 * Wraps native UDP socket calls from the udp_test library, which is loaded once when the class
 * initializes. The instance keeps the descriptor returned by UdpOpen(int).
 */
package com.altevel.test;

public class udp {
	private int sockFd;
	public udp(){
	}
	public int UdpOpen(int type){
		sockFd=UdpOpen();
		return sockFd;
	};
	public native void SockInit();
	public native void SockExit();
	public native int UdpOpen();
	public native int UdpOpenAndBind(int localPort);
	public native void UdpClose(int sockFd);
	public native int UdpSendto(int sockFd,String hostIp,int port,byte[] data ,int dataLen);
	public native int UdpRecvfrom(int sockFd,String hostIp,int port,byte[] data ,int dataLen);
	public native int UdpRecvfromTimeOut(int sockFd,String hostIp,int port,byte[] data ,int dataLen,int timoutSec,recvAddress dst);
	/**
	 * Passes a fresh recvAddress to the native timeout receive, then copies the host and port it
	 * holds into the caller's recvAddressOut. The native result is returned unchanged.
	 */
	public int UdpRecvfromTimeOut(int sockFd,String hostIp,int port,byte[] data ,int dataLen,int timoutSec,recvAddressOut in,int temp){
		recvAddress dst=new recvAddress();
		int rel=UdpRecvfromTimeOut(sockFd,hostIp,port,data,dataLen,timoutSec,dst);
		in.setInfo(dst.getHost(),dst.getPort());
		return rel;
	};
	
	public class recvAddress{
		public String getHost() {
			return host;
		}

		public int getPort() {
			return port;
		}

		protected String host;
		protected int port;
	}
	static {
	     System.loadLibrary("udp_test");
	}		
}
