package com.altevel.test;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * udp is the native udp_test library; its one Java piece that runs without it is the sender
 * address that UdpRecvfromTimeOut hands back in a recvAddressOut.
 */
public class recvAddressOutTest {

	@Test
	public void holdsSenderAddress() {
		recvAddressOut from = new recvAddressOut();
		from.setInfo("127.0.0.1", 23456);
		assertEquals("127.0.0.1", from.getHost());
		assertEquals(23456, from.getPort());
	}
}
