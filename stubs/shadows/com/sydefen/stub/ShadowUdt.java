/*
 * Stand-in for the native UDT library behind com.udt.udt (Robolectric shadow, listed in
 * robolectric.properties). A handle is a UDP socket to one peer carrying this stand-in's own
 * framing, one datagram each: CONNECT (answered with CONNECT), DATA + bytes, CLOSE. On the
 * loopback links it is used on no datagram is lost, so nothing is acknowledged or sent again.
 * RelayServer's ports are the other end. startup and cleanup have nothing to do and stay the
 * instrumented natives, which return 0.
 */
package com.sydefen.stub;

import com.udt.udt;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

@Implements(udt.class)
public class ShadowUdt {
	static final byte CONNECT = 'C', DATA = 'D', CLOSE = 'X';
	private static final int CONNECT_TIMEOUT = 3000;
	private static final int MAX_DATA = 8192;
	private static final AtomicInteger nextHandle = new AtomicInteger(1);
	private static final Map<Integer, Conn> conns = new ConcurrentHashMap<>();

	/** One UDT connection; own is false when the socket belongs to a ShadowUdp descriptor. */
	private static class Conn {
		DatagramSocket socket;
		boolean own;
		byte[] pending = new byte[0];
		int pendingOff;
		volatile boolean closed;

		Conn(DatagramSocket socket, boolean own) {
			this.socket = socket;
			this.own = own;
		}
	}

	/** A handle with a socket of its own; 0 when none can be opened. */
	@Implementation
	protected int init() {
		try {
			return add(new Conn(new DatagramSocket(), true));
		} catch (SocketException e) {
			return 0;
		}
	}

	/** A handle to be bound onto a ShadowUdp descriptor by bindUdt. */
	@Implementation
	protected int initUdp() {
		return add(new Conn(null, false));
	}

	private static int add(Conn c) {
		int handle = nextHandle.getAndIncrement();
		conns.put(handle, c);
		return handle;
	}

	/** 0 when the peer answers the CONNECT within CONNECT_TIMEOUT, else -1. */
	@Implementation
	protected int connectUdt(int handle, String host, int port) {
		Conn c = conns.get(handle);
		return c == null ? -1 : connect(c, host, port);
	}

	@Implementation
	protected int bindUdt(int handle, String host, int port, int udpFd) {
		Conn c = conns.get(handle);
		if (c == null || ShadowUdp.socket(udpFd) == null)
			return -1;
		c.socket = ShadowUdp.socket(udpFd);
		return connect(c, host, port);
	}

	private static int connect(Conn c, String host, int port) {
		try {
			c.socket.connect(new InetSocketAddress(host, port));
			c.socket.send(new DatagramPacket(new byte[] {CONNECT}, 1));
			byte[] answer = new byte[MAX_DATA + 1];
			DatagramPacket p = new DatagramPacket(answer, answer.length);
			c.socket.setSoTimeout(CONNECT_TIMEOUT);
			do {
				c.socket.receive(p);
			} while (answer[0] != CONNECT);
			c.socket.setSoTimeout(0);
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}

	/** Waits for data: the bytes read, or -1 once the connection is closed at either end. */
	@Implementation
	protected int udtRead(int handle, byte[] buf, int offset, int len) {
		Conn c = conns.get(handle);
		if (c == null)
			return -1;
		try {
			while (c.pendingOff == c.pending.length) {
				byte[] b = new byte[MAX_DATA + 1];
				DatagramPacket p = new DatagramPacket(b, b.length);
				c.socket.receive(p);
				if (b[0] == CLOSE)
					c.closed = true;
				if (c.closed)
					return -1;
				if (b[0] == DATA) {
					c.pending = Arrays.copyOfRange(b, 1, p.getLength());
					c.pendingOff = 0;
				}
			}
			int n = Math.min(len, c.pending.length - c.pendingOff);
			System.arraycopy(c.pending, c.pendingOff, buf, offset, n);
			c.pendingOff += n;
			return n;
		} catch (Exception e) {
			return -1;
		}
	}

	/** Sends len bytes as DATA datagrams: len, or -1. */
	@Implementation
	protected int udtWrite(int handle, byte[] buf, int offset, int len) {
		Conn c = conns.get(handle);
		if (c == null || c.closed)
			return -1;
		try {
			for (int off = 0; off < len; off += MAX_DATA) {
				int n = Math.min(MAX_DATA, len - off);
				byte[] b = new byte[n + 1];
				b[0] = DATA;
				System.arraycopy(buf, offset + off, b, 1, n);
				c.socket.send(new DatagramPacket(b, b.length));
			}
			return len;
		} catch (Exception e) {
			return -1;
		}
	}

	/** Tells the peer and lets the socket go unless it belongs to a descriptor; 0, or -1. */
	@Implementation
	protected int udtClose(int handle) {
		Conn c = conns.remove(handle);
		if (c == null)
			return -1;
		c.closed = true;
		try {
			if (c.socket.isConnected())
				c.socket.send(new DatagramPacket(new byte[] {CLOSE}, 1));
		} catch (Exception ignored) {
		}
		if (c.own)
			c.socket.close();
		return 0;
	}
}
