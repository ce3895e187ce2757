/*
 * Stand-in for the native "udp_test" library behind com.altevel.test.udp (Robolectric shadow,
 * listed in robolectric.properties): a descriptor is a number for a java.net.DatagramSocket kept
 * here. Only the natives that SydeFenPack calls; SockInit and SockExit have nothing to do and stay
 * the instrumented no-ops. ShadowUdt binds UDT onto a descriptor through socket(fd).
 */
package com.sydefen.stub;

import com.altevel.test.udp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

@Implements(udp.class)
public class ShadowUdp {
	private static final AtomicInteger nextFd = new AtomicInteger(3);
	private static final Map<Integer, DatagramSocket> sockets = new ConcurrentHashMap<>();

	static DatagramSocket socket(int fd) {
		return sockets.get(fd);
	}

	/** A new socket on any free port; -1 when none can be opened. */
	@Implementation
	protected int UdpOpen() {
		try {
			int fd = nextFd.getAndIncrement();
			sockets.put(fd, new DatagramSocket());
			return fd;
		} catch (SocketException e) {
			return -1;
		}
	}

	@Implementation
	protected void UdpClose(int sockFd) {
		DatagramSocket s = sockets.remove(sockFd);
		if (s != null)
			s.close();
	}

	/** The bytes sent, or -1. */
	@Implementation
	protected int UdpSendto(int sockFd, String hostIp, int port, byte[] data, int dataLen) {
		try {
			sockets.get(sockFd).send(new DatagramPacket(data, dataLen, new InetSocketAddress(hostIp, port)));
			return dataLen;
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Waits up to timoutSec seconds for a datagram from anyone (host and port are not a filter),
	 * puts it in data and its sender in dst; the length, or -1 on time-out or error.
	 */
	@Implementation
	protected int UdpRecvfromTimeOut(int sockFd, String hostIp, int port, byte[] data, int dataLen, int timoutSec,
			udp.recvAddress dst) {
		try {
			DatagramSocket s = sockets.get(sockFd);
			DatagramPacket p = new DatagramPacket(data, dataLen);
			s.setSoTimeout(timoutSec * 1000);
			s.receive(p);
			ReflectionHelpers.setField(dst, "host", p.getAddress().getHostAddress());
			ReflectionHelpers.setField(dst, "port", p.getPort());
			return p.getLength();
		} catch (Exception e) {
			return -1;
		}
	}
}
