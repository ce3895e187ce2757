package com.altevel.test;

/**
 * The sender's host and port of a datagram received by udp.UdpRecvfromTimeOut.
 */
public class recvAddressOut {
	private String host;
	private int port;

	public void setInfo(String host, int port){
		this.host = host;
		this.port = port;
	}

	public String getHost(){
		return host;
	}

	public int getPort(){
		return port;
	}
}
