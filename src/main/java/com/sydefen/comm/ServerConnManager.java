package com.sydefen.comm;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * The local ServerSocket that SydeFenClient opens for one device UID.
 */
public class ServerConnManager {
	private ServerSocket server;
	private String uid;

	public ServerConnManager(ServerSocket server, String uid){
		this.server = server;
		this.uid = uid;
	}

	public ServerSocket getServer(){
		return server;
	}

	public String getUID(){
		return uid;
	}

	/**
	 * Closes the server socket, which ends the accept loop that serves it.
	 */
	public void clean(){
		try {
			server.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
