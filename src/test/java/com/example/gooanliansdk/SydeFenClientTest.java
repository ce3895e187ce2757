/*
 * Checks that createByUID turns a device id into a local TCP port whose bytes reach a loopback
 * echo server through a RelayServer, and that the relay's recorded events show which route carried
 * them. Before each test a fresh echo server is started. start() then points the first GooHost
 * server and terminal entries at a new relay. createByUID reports (result, type) through a
 * callback into a queue that the test polls. echoThroughLocalPort pushes four bytes through the
 * returned port, then destroys the mapping and drains the main looper.
 */
package com.example.gooanliansdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sydefen.comm.ContextUtil;
import com.sydefen.comm.GooHost;
import com.sydefen.stub.RelayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Example: createByUID asks the relay stand-in (127.0.0.1) for device "DEV1", which has it forward
 * over UDT; the client opens a local port and an app's bytes reach the device (an echo server)
 * through the relay and come back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContextUtil.class)
public class SydeFenClientTest {
	/**
	 * Every socket here uses loopback: the echo server, the relay's target address and the app
	 * connection.
	 */
	private final InetAddress lo = InetAddress.getLoopbackAddress();
	private ServerSocket device;

	@Before
	public void startDevice() throws Exception {
		// Port 0 lets the system pick a free port, which start() reads back with getLocalPort. The
		// backlog is 5.
		device = new ServerSocket(0, 5, lo);
		new Thread(() -> { // echoes every connection until its server socket closes
			while (true) {
				try {
					// accept blocks until stopDevice closes the server socket; it then throws, and
					// the return below ends this thread.
					final Socket c = device.accept();
					new Thread(() -> {
						try (Socket s = c) {
							byte[] buf = new byte[256];
							// read returns -1 at end of stream, which ends the loop. Each chunk of
							// up to 256 bytes is written straight back.
							for (int n; (n = s.getInputStream().read(buf)) > 0;)
								s.getOutputStream().write(buf, 0, n);
						} catch (Exception ignored) {
						}
					}).start();
				} catch (Exception e) {
					return;
				}
			}
		}).start();
	}

	@After
	public void stopDevice() throws Exception {
		// Closing here is what stops the accept loop started in startDevice.
		device.close();
	}

	@Test(timeout = 60000)
	public void relaysLocalPortToDeviceThroughRelay() throws Exception {
		RelayServer relay = start("DEV1");
		echoThroughLocalPort("DEV1");
		// A copy is taken so the print and the assertions all work on one fixed list.
		List<String> events = new ArrayList<>(relay.events);
		System.out.println("relay: " + events);
		assertEquals("open DEV1", events.get(0));
		assertEquals("probe and app connection", 2, Collections.frequency(events, "forwarding connect"));
		relay.close();
	}

	/** When the relay can't forward, the terminal server gives the device's own address. */
	@Test(timeout = 60000)
	public void fallsBackToDeviceAddressWhenForwardingFails() throws Exception {
		RelayServer relay = start("DEV2");
		// With forwarding stopped, the expected events become a terminal lookup and two direct p2p
		// connects instead of forwarding connects.
		relay.stopForwarding();
		echoThroughLocalPort("DEV2");
		List<String> events = new ArrayList<>(relay.events);
		assertEquals("[open DEV2, terminal DEV2, p2p connect, p2p connect]", events.toString());
		relay.close();
	}

	@Test(timeout = 60000)
	public void unknownDeviceGetsNoPort() throws Exception {
		RelayServer relay = start("DEV3");
		BlockingQueue<int[]> created = new ArrayBlockingQueue<>(4);
		SydeFenClient.createByUID("OTHER", (uid, result, type) -> created.offer(new int[] {result, type}));
		// If nothing arrives within 30 s, poll returns null and r[0] throws instead of failing an
		// assertion.
		int[] r = created.poll(30, TimeUnit.SECONDS);
		assertEquals(0, r[0]);
		// Only the open was recorded, because the relay knows DEV3 and not OTHER.
		assertEquals("[open OTHER]", relay.events.toString());
		relay.close();
	}

	private RelayServer start(String uid) throws Exception {
		// The relay forwards device traffic to the echo server's ephemeral port.
		RelayServer relay = new RelayServer(uid, new InetSocketAddress(lo, device.getLocalPort()));
		// These arrays are static, so each test overwrites element 0 before calling createByUID.
		GooHost.GSERVER_IP[0] = "127.0.0.1";
		GooHost.GSERVER_PORT[0] = relay.relayPort();
		GooHost.TERMINAL_PORT[0] = relay.terminalPort();
		return relay;
	}

	private void echoThroughLocalPort(String uid) throws Exception {
		BlockingQueue<int[]> created = new ArrayBlockingQueue<>(4);
		// Capacity 4 with offer means the callback never blocks, even if it fires more than once.
		SydeFenClient.createByUID(uid, (id, result, type) -> created.offer(new int[] {result, type}));
		int[] r = created.poll(30, TimeUnit.SECONDS);
		assertTrue("local port", r[0] > 0);
		assertEquals("not forwarded over TCP", 1, r[1]);
		try (Socket app = new Socket(lo, r[0])) {
			app.setSoTimeout(15000);
			app.getOutputStream().write("ping".getBytes("UTF-8"));
			byte[] back = new byte[4];
			// readFully waits for all four bytes, since one read may return fewer; the 15 s socket
			// timeout bounds the wait.
			new DataInputStream(app.getInputStream()).readFully(back);
			assertEquals("ping", new String(back, "UTF-8"));
		}
		SydeFenClient.destroyByUID(uid);
		// Idling the main looper runs whatever destroyByUID queued there before the test returns.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
