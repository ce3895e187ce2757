package com.example.gooanliansdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sydefen.comm.ContextUtil;
import com.sydefen.comm.GooHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Example: createByUID asks a local relay server (127.0.0.1) where device "DEV1" is, gets a
 * direct address (an echo server standing for the device), opens a local port and relays an
 * app's bytes to the device and back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContextUtil.class)
public class SydeFenClientTest {

	@Test(timeout = 60000)
	public void relaysLocalPortToDevice() throws Exception {
		InetAddress lo = InetAddress.getByName("127.0.0.1");
		final ServerSocket device = new ServerSocket(0, 5, lo);
		final ServerSocket server = new ServerSocket(0, 5, lo);
		server.setSoTimeout(20000);
		GooHost.GSERVER_IP[0] = "127.0.0.1";
		GooHost.GSERVER_PORT[0] = server.getLocalPort();
		final BlockingQueue<Integer> requestTypes = new ArrayBlockingQueue<>(4);

		new Thread(() -> { // relay server: one open-connection request, answered with mode 0 (direct)
			try (Socket c = server.accept()) {
				byte[] req = new byte[36];
				new DataInputStream(c.getInputStream()).readFully(req);
				requestTypes.offer(ByteBuffer.wrap(req).order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xFFFF);
				ByteBuffer res = ByteBuffer.allocate(84).order(ByteOrder.LITTLE_ENDIAN);
				res.putShort((short) 0xA002).putShort((short) 80).putInt(0).putInt(0);
				res.put(req, 4, 32).put(padded("127.0.0.1")).putInt(1).putShort((short) device.getLocalPort()).putShort((short) 0);
				c.getOutputStream().write(res.array());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
		new Thread(() -> { // device: echoes every connection until its server socket closes
			while (true) {
				try {
					final Socket c = device.accept();
					new Thread(() -> {
						try (Socket s = c) {
							byte[] buf = new byte[256];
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

		final BlockingQueue<int[]> created = new ArrayBlockingQueue<>(4);
		SydeFenClient.createByUID("DEV1", (uid, result, type) -> created.offer(new int[] {result, type}));
		int[] r = created.poll(30, TimeUnit.SECONDS);
		assertEquals(0xA017, (int) requestTypes.poll(1, TimeUnit.SECONDS));
		assertTrue("local port", r[0] > 0);
		assertEquals("direct connection", 1, r[1]);

		try (Socket app = new Socket(lo, r[0])) {
			app.setSoTimeout(15000);
			OutputStream out = app.getOutputStream();
			out.write("ping".getBytes("UTF-8"));
			byte[] back = new byte[4];
			new DataInputStream(app.getInputStream()).readFully(back);
			assertEquals("ping", new String(back, "UTF-8"));
		}
		SydeFenClient.destroyByUID("DEV1");
		shadowOf(Looper.getMainLooper()).idle();
		server.close();
		device.close();
	}

	private static byte[] padded(String s) {
		byte[] b = new byte[32];
		System.arraycopy(s.getBytes(), 0, b, 0, s.length());
		return b;
	}
}
