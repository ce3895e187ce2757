/*
 * Stand-in for the relay service that SydeFenPack reaches through GooHost, and for one device's
 * P2P port, all on 127.0.0.1:
 * - the relay (TCP, GooHost.GSERVER_*): an open-connection request (0xA017) for the device's ID is
 *   answered (0xA002) with mode 2, "forward over UDP", and the address of the forwarding port; any
 *   other ID is answered "device offline";
 * - the terminal address server (UDP, GooHost.TERMINAL_*): a request (0x2010) for the device's ID
 *   is answered (0x2011) with the asking socket's address as seen here and the P2P port as the
 *   device's outer and inner address;
 * - the forwarding port and the P2P port speak ShadowUdt's framing and carry each connection's
 *   bytes to and from the device's TCP address.
 * Each step is put on events: "open ID", "terminal ID", "forwarding connect", "p2p connect".
 */
package com.sydefen.stub;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class RelayServer {
	private static final int OPEN_CONN_REQUEST = 0xA017, OPEN_CONN_RESPONSE = 0xA002;
	private static final int TERM_ADDR_REQUEST = 0x2010, TERM_ADDR_RESPONSE = 0x2011;
	private static final int SUCCESS = 0, DEVICE_OFFLINE = 2, FORWARD_BY_UDP = 2;
	private static final String HOST = "127.0.0.1";

	public final BlockingQueue<String> events = new LinkedBlockingQueue<>();
	private final String uid;
	private final InetSocketAddress device;
	private final ServerSocket relay;
	private final DatagramSocket terminal;
	private final Bridge forwarding, p2p;

	/** Starts the servers for the device uid, whose own service listens on TCP at device. */
	public RelayServer(String uid, InetSocketAddress device) throws IOException {
		this.uid = uid;
		this.device = device;
		InetAddress lo = InetAddress.getByName(HOST);
		relay = new ServerSocket(0, 5, lo);
		terminal = new DatagramSocket(0, lo);
		forwarding = new Bridge("forwarding", new DatagramSocket(0, lo));
		p2p = new Bridge("p2p", new DatagramSocket(0, lo));
		start(this::serveRelay);
		start(this::serveTerminal);
		start(forwarding::serve);
		start(p2p::serve);
	}

	public int relayPort() {
		return relay.getLocalPort();
	}

	public int terminalPort() {
		return terminal.getLocalPort();
	}

	/** The forwarding port goes away, as when the relay can't forward; the rest stays. */
	public void stopForwarding() {
		forwarding.socket.close();
	}

	public void close() throws IOException {
		relay.close();
		terminal.close();
		forwarding.socket.close();
		p2p.socket.close();
	}

	private static void start(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}

	private void serveRelay() {
		while (!relay.isClosed()) {
			try (Socket c = relay.accept()) {
				byte[] req = new byte[4 + 32];
				new DataInputStream(c.getInputStream()).readFully(req);
				ByteBuffer in = ByteBuffer.wrap(req).order(ByteOrder.LITTLE_ENDIAN);
				if ((in.getShort() & 0xFFFF) != OPEN_CONN_REQUEST)
					continue;
				String id = cString(req, 4, 32);
				events.add("open " + id);
				ByteBuffer out = header(OPEN_CONN_RESPONSE, 80);
				out.putInt(id.equals(uid) ? SUCCESS : DEVICE_OFFLINE).putInt(FORWARD_BY_UDP);
				out.put(req, 4, 32).put(padded(HOST, 32)).putInt(1);
				out.putShort((short) forwarding.socket.getLocalPort()).putShort((short) 0);
				c.getOutputStream().write(out.array());
			} catch (IOException e) {
				// the client went away or the server is closed
			}
		}
	}

	private void serveTerminal() {
		byte[] b = new byte[1024];
		while (!terminal.isClosed()) {
			try {
				DatagramPacket p = new DatagramPacket(b, b.length);
				terminal.receive(p);
				ByteBuffer in = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
				String id = cString(b, 4, 32);
				if ((in.getShort() & 0xFFFF) != TERM_ADDR_REQUEST || !id.equals(uid))
					continue;
				events.add("terminal " + id);
				ByteBuffer out = header(TERM_ADDR_RESPONSE, 88);
				out.put(padded(id, 32)).put(padded(p.getAddress().getHostAddress(), 16));
				out.put(padded(HOST, 16)).put(padded(HOST, 16));
				int port = p2p.socket.getLocalPort();
				out.putShort((short) p.getPort()).putShort((short) port).putShort((short) port).putShort((short) 0);
				terminal.send(new DatagramPacket(out.array(), out.capacity(), p.getSocketAddress()));
			} catch (IOException e) {
				// closed
			}
		}
	}

	private static ByteBuffer header(int type, int length) {
		return ByteBuffer.allocate(4 + length).order(ByteOrder.LITTLE_ENDIAN).putShort((short) type)
				.putShort((short) length);
	}

	private static byte[] padded(String s, int len) {
		return Arrays.copyOf(s.getBytes(), len);
	}

	private static String cString(byte[] b, int off, int len) {
		int end = off;
		while (end < off + len && b[end] != 0)
			end++;
		return new String(b, off, end - off);
	}

	/** A UDT port: each peer's connection carried to and from its own TCP connection to the device. */
	private class Bridge {
		final String name;
		final DatagramSocket socket;
		final Map<SocketAddress, Socket> sessions = new ConcurrentHashMap<>();

		Bridge(String name, DatagramSocket socket) {
			this.name = name;
			this.socket = socket;
		}

		void serve() {
			byte[] b = new byte[65536];
			while (!socket.isClosed()) {
				try {
					DatagramPacket p = new DatagramPacket(b, b.length);
					socket.receive(p);
					SocketAddress peer = p.getSocketAddress();
					Socket s = sessions.get(peer);
					if (b[0] == ShadowUdt.CONNECT) {
						if (s == null) {
							s = new Socket(device.getAddress(), device.getPort());
							sessions.put(peer, s);
							final Socket session = s;
							start(() -> toPeer(session, peer));
							events.add(name + " connect");
						}
						send(new byte[] {ShadowUdt.CONNECT}, 1, peer);
					} else if (s != null && b[0] == ShadowUdt.DATA) {
						s.getOutputStream().write(b, 1, p.getLength() - 1);
					} else if (s != null && b[0] == ShadowUdt.CLOSE) {
						sessions.remove(peer);
						s.close();
					}
				} catch (IOException e) {
					// a device connection failed, or the port is closed
				}
			}
		}

		private void toPeer(Socket s, SocketAddress peer) {
			byte[] b = new byte[8193];
			b[0] = ShadowUdt.DATA;
			try {
				InputStream in = s.getInputStream();
				for (int n; (n = in.read(b, 1, b.length - 1)) > 0;)
					send(b, n + 1, peer);
			} catch (IOException e) {
				// closed by the peer's CLOSE
			}
			if (sessions.remove(peer) != null)
				send(new byte[] {ShadowUdt.CLOSE}, 1, peer);
		}

		private void send(byte[] b, int len, SocketAddress peer) {
			try {
				socket.send(new DatagramPacket(b, len, peer));
			} catch (IOException ignored) {
			}
		}
	}
}
