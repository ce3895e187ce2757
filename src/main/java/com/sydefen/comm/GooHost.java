package com.sydefen.comm;

/**
 * The relay servers (GSERVER, TCP) and terminal address servers (TERMINAL, UDP), one entry per
 * server index. They are outside services the code does not name, so the address is read from
 * the system property sydefen.host (default 127.0.0.1) and the ports from sydefen.gserver.port
 * and sydefen.terminal.port (default 0: no server, connections fail).
 */
public class GooHost {
	public static String[] GSERVER_IP = {System.getProperty("sydefen.host", "127.0.0.1")};
	public static int[] GSERVER_PORT = {Integer.getInteger("sydefen.gserver.port", 0)};
	public static String[] TERMINAL_ADDRESS = GSERVER_IP;
	public static int[] TERMINAL_PORT = {Integer.getInteger("sydefen.terminal.port", 0)};
}
