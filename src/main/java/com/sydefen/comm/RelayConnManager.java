package com.sydefen.comm;

import java.io.IOException;
import java.net.Socket;

/**
 * One accepted local Socket and the EyeSocket to the device that it is relayed to.
 */
public class RelayConnManager {
	private Socket localSocket;
	private EyeSocket eyeSocket;

	public RelayConnManager(Socket localSocket, EyeSocket eyeSocket){
		this.localSocket = localSocket;
		this.eyeSocket = eyeSocket;
	}

	public Socket getLocalSocket(){
		return localSocket;
	}

	public EyeSocket getEyeSocket(){
		return eyeSocket;
	}

	/**
	 * Closes both ends; closing the EyeSocket stops the two relay threads.
	 */
	public void clean(){
		eyeSocket.close(true);
		try {
			localSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
