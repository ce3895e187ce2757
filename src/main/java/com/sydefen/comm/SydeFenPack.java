/*
 * Builds and parses the binary messages of a device-connection protocol, and runs the exchanges
 * that choose how to reach a remote device: a LAN multicast search, a TCP query to a list of
 * servers, and UDP hole punching through a terminal server. Every message is a 4-byte header
 * (type, payload length) followed by a fixed-size payload with little-endian integers; nested
 * classes convert single payloads, the static builders prepend the header, and anlyData cuts a
 * payload of a wanted type out of a received buffer. queryNetAdd tries the LAN first and then a
 * server. GooCUdpGetTermAddr or GooCUdpGetTermAddr2 must run before UdpHoleReq or UdpHoleReq2,
 * which reuse the socket they leave open together with GlobalUtil's lock. closePUNCHSocket or
 * closePUNCHSocket2 later release that socket and lock, and every failure path releases them at
 * once.
 */
package com.sydefen.comm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.altevel.test.recvAddressOut;
import com.altevel.test.udp;
import com.video.h264.GlobalUtil;

import syririo.device.EyeDeviceInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Random;

public class SydeFenPack {

	/**
	 * Log tag for most Log calls here; the other calls pass their own tag strings.
	 */
	static String TAG = "GllLinkPack";

	/**
	 * UDP wrapper opened by GooCUdpGetTermAddr2 and reused by UdpHoleReq2 on the descriptor in
	 * sockFd; after a successful punch it stays open until closePUNCHSocket2 sees the last
	 * EyeSocket removed.
	 */
	private udp udt;

	/**
	 * Static, so it is shared by every instance and by the static WlanConnect and GetTUDPPorterr.
	 * GooCUdpGetTermAddr creates it and UdpHoleReq sends on it; if UdpHoleReq finds no open socket
	 * here, its send throws and it reports failure.
	 */
	private static DatagramSocket datagramSocket = null;

	/**
	 * Return codes of getCurrentNetType; only NETWORK_TYPE_WIFI lets WlanConnect search the LAN.
	 */
	private static final int NETWORK_TYPE_WIFI = 1;// WiFi
	private static final int NETWOKR_TYPE_MOBILE = 2;// 移动数据
	private static final int NETWORK_TYPE_NONE = -1;

	/**
	 * Receives the punch outcome from UdpHoleReq and UdpHoleReq2 through mListener, after their
	 * cleanup has run.
	 */
	public interface UdpHoleCallback {
		void udpHoleRes(boolean result);
	};

	/**
	 * Message type codes written into _GooPacketHeader.msgType, and field widths of the payload
	 * structs. Codes above 0x7FFF turn negative when cast to short, but anlyData compares them
	 * after the same cast, so they still match.
	 */
	public class Define {
		public static final String GROUP_IP = "235.10.10.10";// 组播地址
		public static final int GROUP_PORT = 1500;// 组播端口
		public static final int UDP_RECEIVE_PORT = 23456;// udp包接受端口
		/**
		 * Milliseconds: TCP connect and read timeout, UDP receive timeout in GooCUdpGetTermAddr,
		 * and twice the per-round wait of UdpHoleReq2.
		 */
		public static final int timeOut = 10000;

		/**
		 * IP_LEN fields hold a dotted address string zero-padded to 16 bytes; ID_LEN fields hold a
		 * device id or address string zero-padded to 32.
		 */
		public static final int ADDR_LEN = 32;
		public static final int IP_LEN = 16;
		public static final int ID_LEN = 32;
		public static final int UDP_REPEATED_SEND_INTERVAL = 30;
		public static final int COMMON_LEN = 16;

		public static final int GCUDP_LOGIN = 0x2001;
		public static final int GCUDP_LOGOUT = 0x2004;
		public static final int GCUDP_HOLE = 0x2006;
		public static final int GCUDP_HOLE_TO_PEER = 0x2007;
		public static final int GCUDP_KEEP_ALIVE = 0x2005;

		public static final int GCTUDP_OPEN_STREAM = 0x2008;
		public static final int GCTUDP_STOP_STREAM = 0x2009;

		public static final int GA_OPEN_CONN_REQUEST = 0x4001;
		public static final int GA_OPEN_CONN_RESPONSE = 0x4002;

		public static final int GC_OPEN_CONN_REQUEST = 0xA017;// 打开连接的接口
		public static final int GC_OPEN_CONN_RESPONSE = 0xA002;// 打开连接的接口

		public static final int GC_CLOSE_CONN_REQUEST = 0xA003;// 关闭连接的接口
		public static final int GC_CLOSE_CONN_RESPONSE = 0xA004;// 关闭连接的接口

		public static final int GC_DEVICE_STATUS_REQUEST = 0xA005;// 查询设备是否在线上的接口
		public static final int GC_DEVICE_STATUS_RESPONSE = 0xA006;// 查询设备是否在线上的接口

		public static final int GC_SEARCH_DEVICE_REQUEST = 0xA007;// 在局域网络中搜索设备的接口
		public static final int GC_SEARCH_DEVICE_RESPONSE = 0xA008;// 在局域网络中搜索设备的接口

		public static final int GCUDP_GET_T_ADDR_REQUEST = 0x2002;

		public static final int GCUDP_GET_T_ADDR_RESPONSE = 0x2003;

		public static final int GCUDP_GET_T_ADDR_REQ = 0x2010;
		public static final int GCUDP_GET_T_ADDR_RES = 0x2011;

		public static final int GUDP_HOLE_REQ = 0x3001;
		public static final int GUDP_HOLE_RES = 0x3002;
		public static final int GUDP_PUNCH = 0x1008;
		public static final int GUDP_PUNCH_RES = 0x1009;
		public static final int GTUDP_HOLE_TO_PEER = 0x1006;

		public static final int GC_CREATE_CLOUDYSTORAGE_REQUEST = 0xA009;
		public static final int GC_CREATE_CLOUDYSTORAGE_RESPONSE = 0xA010;
		public static final int GC_RENEW_CLOUDYSTORAGE_REQUEST = 0xA011;
		public static final int GC_RENEW_CLOUDYSTORAGE_RESPONSE = 0xA012;

		public static final int GC_FAILED_OPENUDP_CONN_REQUEST = 0xA013;
		public static final int GC_FAILED_OPENUDP_CONN_RESPONSE = 0xA014;

		public static final int GC_FAILED_OPENUPNP_CONN_REQUEST = 0xA019;
		public static final int GC_FAILED_OPENUPNP_CONN_RESPONSE = 0xA016;

	}

	/**
	 * Names for the values 0 and 1 of _GooOpenConnResponse.mode; the methods here compare mode
	 * with the literals instead.
	 */
	class _GooConnectMode {
		int DIRECT_MODE = 0;
		int FORWARDING_MODE = 1;
	}

	/**
	 * Names for the 0, 1 and 2 held in holeRes by GooCUdpGetTermAddr and GooCUdpGetTermAddr2,
	 * which also use the literals.
	 */
	class GooTermHoleResult {
		int _HOLE_FAILED = 0;
		int _HOLE_SUCCESS = 1;
		int _HOLE_ON_WLAN = 2;
	};

	/**
	 * Codes compared with _GooOpenConnResponse.result; queryNetAdd falls over to the next server
	 * on any non-success code while the device has no recorded server.
	 */
	static class _GooResponseResult {
		static int _RESPONSE_DEVICE_NOT_AUTHORITY = -2;// 客户端没有权限访问设备
		static int _RESPONSE_SERVER_ERROR = -1;// 服务器错误
		static int _RESPONSE_SUCCESS = 0;// 操作成功
		static int _RESPONSE_NODEVICE = 1;
		static int _RESPONSE_DEVICE_OFFLINE = 2;
	};

	/**
	 * Payload of GC_OPEN_CONN_REQUEST: only the 32-byte zero-padded device id.
	 */
	static class _GooOpenConnRequest {
		byte[] deviceId = new byte[Define.ID_LEN];

		public byte[] serialize() throws IOException {
			/* 模拟一个字节数组用来接收数据 */
			ByteArrayOutputStream ba = new ByteArrayOutputStream();

			DataOutputStream dos = new DataOutputStream(ba);
			dos.write(deviceId, 0, deviceId.length);
			// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns
			// everything written.
			ba.close();
			dos.close();
			return ba.toByteArray();
		}

		public static int GetStructSize() {
			int size = Define.ID_LEN;
			return size;
		}
	}

	/**
	 * Payload of GC_OPEN_CONN_RESPONSE, 80 bytes: result and mode (4 each), device id and address
	 * (32 each), connection id (4), an unsigned 2-byte port and 2 reserved bytes, integers
	 * little-endian.
	 */
	static class _GooOpenConnResponse {
		int result;
		int mode;
		byte[] deviceId = new byte[Define.ID_LEN];
		byte[] address = new byte[Define.ID_LEN];
		int connectionId;
		int port;
		short revese;

		/**
		 * len works as a start offset: the first read copies len bytes from the stream back onto
		 * the same positions of buffer, leaving them unchanged and skipping them. Every caller
		 * passes 0. The return values of read are not checked, so a short buffer leaves trailing
		 * fields zero or holding leftovers in data.
		 */
		public static _GooOpenConnResponse deserialize(byte[] buffer, int len)
				throws IOException {

			ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
			DataInputStream dis = new DataInputStream(bis);

			_GooOpenConnResponse loginReq = new _GooOpenConnResponse();

			MyUtil t = new MyUtil();

			dis.read(buffer, 0, len);

			byte[] data = new byte[4];
			dis.read(data, 0, data.length);
			loginReq.result = t.bytes2int(data);

			dis.read(data, 0, data.length);
			loginReq.mode = t.bytes2int(data);

			dis.read(loginReq.deviceId, 0, loginReq.deviceId.length);
			dis.read(loginReq.address, 0, loginReq.address.length);

			dis.read(data, 0, data.length);
			loginReq.connectionId = t.bytes2int(data);

			// Two-byte fields reuse the 4-byte scratch array, and bytes2shortUnsigned only looks
			// at its first two bytes: 0x50 0xC3 gives port 50000.
			dis.read(data, 0, 2);
			loginReq.port = t.bytes2shortUnsigned(data);

			dis.read(data, 0, 2);
			loginReq.revese = t.bytes2short(data);

			bis.close();
			dis.close();

			return loginReq;
		}

		public static int GetStructSize() {
			// 2*4 + 2*32 + 4 + 2 + 2 = 80 bytes.
			int size = 2 * (Integer.SIZE / 8) + 2 * Define.ID_LEN
					+ (Integer.SIZE / 8) + 2 + 2;
			return size;
		}
	}

	/**
	 * Payload of GA_OPEN_CONN_REQUEST: the 32-byte device id. GAOpenConnRequest builds it, and
	 * deserialize reads it back after skipping len bytes.
	 */
	public static class _GAOpenConnRequest {
		public byte[] deviceId = new byte[Define.ID_LEN];

		public byte[] serialize() throws IOException {
			/* 模拟一个字节数组用来接收数据 */
			ByteArrayOutputStream ba = new ByteArrayOutputStream();

			DataOutputStream dos = new DataOutputStream(ba);
			dos.write(deviceId, 0, deviceId.length);
			ba.close();
			dos.close();
			return ba.toByteArray();
		}

		public static _GAOpenConnRequest deserialize(byte[] buffer, int len)
				throws IOException {

			ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
			DataInputStream dis = new DataInputStream(bis);

			_GAOpenConnRequest loginReq = new _GAOpenConnRequest();

			dis.read(buffer, 0, len);
			dis.read(loginReq.deviceId, 0, loginReq.deviceId.length);

			bis.close();
			dis.close();

			return loginReq;
		}

		public static int GetStructSize() {
			int size = Define.ID_LEN;
			return size;
		}
	}

	/**
	 * Payload of GA_OPEN_CONN_RESPONSE: three little-endian ints, 12 bytes.
	 */
	public static class _GAOpenConnResponse {
		public int result;
		int connectionId;
		int reverse;

		public byte[] serialize() throws IOException {
			/* 模拟一个字节数组用来接收数据 */
			ByteArrayOutputStream ba = new ByteArrayOutputStream();

			DataOutputStream dos = new DataOutputStream(ba);
			MyUtil t = new MyUtil();

			// int2bytes yields big-endian bytes and ChangeByteOrder reverses them, so the wire
			// order is little-endian: 0x01020304 goes out as 04 03 02 01.
			byte[] a = t.int2bytes(result);
			a = t.ChangeByteOrder(a, 4);
			dos.write(a, 0, 4);
			a = t.int2bytes(connectionId);
			a = t.ChangeByteOrder(a, 4);
			dos.write(a, 0, 4);
			a = t.int2bytes(reverse);
			a = t.ChangeByteOrder(a, 4);
			dos.write(a, 0, 4);

			ba.close();
			dos.close();
			return ba.toByteArray();
		}

		/**
		 * Reverses serialize: after skipping len bytes, bytes2int reads each little-endian int
		 * back.
		 */
		public static _GAOpenConnResponse deserialize(byte[] buffer, int len)
				throws IOException {

			ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
			DataInputStream dis = new DataInputStream(bis);

			_GAOpenConnResponse loginReq = new _GAOpenConnResponse();

			MyUtil t = new MyUtil();

			dis.read(buffer, 0, len);

			byte[] data = new byte[4];
			dis.read(data, 0, data.length);
			loginReq.result = t.bytes2int(data);

			dis.read(data, 0, data.length);
			loginReq.connectionId = t.bytes2int(data);

			dis.read(data, 0, 4);
			loginReq.reverse = t.bytes2int(data);

			bis.close();
			dis.close();

			return loginReq;
		}

		public static int GetStructSize() {
			int size = 3 * (Integer.SIZE / 8);
			return size;
		}
	}

	/**
	 * Payload of GCUDP_GET_T_ADDR_RES, 88 bytes: device id (32); this client's public address,
	 * then the peer's public and private addresses (16 each); three unsigned 2-byte ports in the
	 * same order; 2 reserved bytes.
	 */
	public static class _GooCUdpGetTermAddrRes {
		byte[] deviceId = new byte[Define.ID_LEN];
		byte[] local_ext_addr = new byte[Define.IP_LEN];
		byte[] peer_ext_addr = new byte[Define.IP_LEN];
		byte[] peer_int_addr = new byte[Define.IP_LEN];

		int local_ext_port;
		int peer_ext_port;

		int peer_int_port;
		short reserve;

		public static int GetStructSize() {
			int size = 3 * Define.IP_LEN + Define.ID_LEN + 4 * 2;
			return size;
		}

		public static _GooCUdpGetTermAddrRes deserialize(byte[] buffer, int len)
				throws IOException {
			ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
			DataInputStream dis = new DataInputStream(bis);

			_GooCUdpGetTermAddrRes getTermAddrReq = new _GooCUdpGetTermAddrRes();

			MyUtil t = new MyUtil();

			// Skips len bytes as the other parsers do; callers pass 0 because anlyData has already
			// cut out the payload.
			dis.read(buffer, 0, len);
			byte[] data = new byte[4];
			dis.read(getTermAddrReq.deviceId, 0, getTermAddrReq.deviceId.length);
			dis.read(getTermAddrReq.local_ext_addr, 0,
					getTermAddrReq.local_ext_addr.length);
			dis.read(getTermAddrReq.peer_ext_addr, 0,
					getTermAddrReq.peer_ext_addr.length);
			dis.read(getTermAddrReq.peer_int_addr, 0,
					getTermAddrReq.peer_int_addr.length);
			dis.read(data, 0, 2);
			getTermAddrReq.local_ext_port = t.bytes2shortUnsigned(data);
			dis.read(data, 0, 2);
			getTermAddrReq.peer_ext_port = t.bytes2shortUnsigned(data);
			dis.read(data, 0, 2);
			getTermAddrReq.peer_int_port = t.bytes2shortUnsigned(data);

			dis.read(data, 0, 2);
			getTermAddrReq.reserve = t.bytes2short(data);

			bis.close();
			dis.close();
			return getTermAddrReq;
		}
	}

	/**
	 * Payload of GCUDP_GET_T_ADDR_REQ: the 32-byte id of the device whose addresses are wanted.
	 */
	public static class _GooCUdpGetTermAddrReq {
		byte[] deviceId = new byte[Define.ID_LEN];

		public byte[] serialize() throws IOException {
			/* 模拟一个字节数组用来接收数据 */
			ByteArrayOutputStream ba = new ByteArrayOutputStream();

			DataOutputStream dos = new DataOutputStream(ba);
			dos.write(deviceId, 0, deviceId.length);

			ba.close();
			dos.close();
			return ba.toByteArray();
		}

		public static int GetStructSize() {
			int size = Define.ID_LEN;
			return size;
		}
	}

	/**
	 * 20-byte payload: a 16-byte address string followed by two little-endian shorts.
	 */
	public static class _GooCUdpLoginReq {
		byte[] int_addr = new byte[Define.IP_LEN];
		short int_port;
		short reserve;

		public byte[] serialize() throws IOException {
			/* 模拟一个字节数组用来接收数据 */
			ByteArrayOutputStream ba = new ByteArrayOutputStream();

			DataOutputStream dos = new DataOutputStream(ba);
			MyUtil t = new MyUtil();

			dos.write(int_addr, 0, int_addr.length);
			byte[] a = t.short2bytes(int_port);
			a = t.ChangeByteOrder(a, 2);
			dos.write(a, 0, 2);
			a = t.short2bytes(reserve);
			a = t.ChangeByteOrder(a, 2);
			dos.write(a, 0, 2);

			ba.close();
			dos.close();
			return ba.toByteArray();
		}

		public static int GetStructSize() {
			int size = Define.IP_LEN + 2 + 2;
			return size;
		}
	}

	/**
	 * 24-byte payload: client id, a 16-byte external address, an unsigned port and a reserved
	 * short.
	 */
	public static class _GooCUdpLoginRes {
		int clientId;
		byte[] ext_addr = new byte[Define.IP_LEN];
		int ext_port;
		short reserve;

		public static _GooCUdpLoginRes deserialize(byte[] buffer, int len)
				throws IOException {
			ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
			DataInputStream dis = new DataInputStream(bis);

			_GooCUdpLoginRes loginRes = new _GooCUdpLoginRes();

			MyUtil t = new MyUtil();

			dis.read(buffer, 0, len);
			byte[] data = new byte[4];
			dis.read(data, 0, data.length);
			loginRes.clientId = t.bytes2int(data);
			dis.read(loginRes.ext_addr, 0, loginRes.ext_addr.length);
			dis.read(data, 0, 2);
			loginRes.ext_port = t.bytes2shortUnsigned(data);
			dis.read(data, 0, 2);
			loginRes.reserve = t.bytes2short(data);

			bis.close();
			dis.close();
			return loginRes;
		}

		public static int GetStructSize() {
			int size = (Integer.SIZE / 8) + Define.IP_LEN + 2 + 2;
			return size;
		}
	}

	/**
	 * Four-byte little-endian client id.
	 */
	public static class _GooCUdpLogoutReq {
		int clientId;

		public byte[] serialize() throws IOException {
			/* 模拟一个字节数组用来接收数据 */
			ByteArrayOutputStream ba = new ByteArrayOutputStream();

			DataOutputStream dos = new DataOutputStream(ba);
			MyUtil t = new MyUtil();

			byte[] a = t.int2bytes(clientId);
			a = t.ChangeByteOrder(a, 4);
			dos.write(a, 0, 4);

			ba.close();
			dos.close();
			return ba.toByteArray();
		}

		public static int GetStructSize() {
			int size = (Integer.SIZE / 8);
			return size;
		}
	}

	/**
	 * Four-byte little-endian result code.
	 */
	public static class _GooCUdpPunchRes {
		int result;

		public static _GooCUdpPunchRes deserialize(byte[] buffer, int len)
				throws IOException {
			ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
			DataInputStream dis = new DataInputStream(bis);

			_GooCUdpPunchRes punchRes = new _GooCUdpPunchRes();

			MyUtil t = new MyUtil();

			dis.read(buffer, 0, len);
			byte[] data = new byte[4];
			dis.read(data, 0, data.length);
			punchRes.result = t.bytes2int(data);

			bis.close();
			dis.close();
			return punchRes;
		}

		public static int GetStructSize() {
			int size = (Integer.SIZE / 8);
			return size;
		}
	}

	/**
	 * Header in front of every payload: message type, then payload length excluding the header,
	 * both little-endian shorts.
	 */
	static class _GooPacketHeader {
		short msgType;
		short msgLength;

		/**
		 * Reads the header that starts at offset len, because the first read skips len bytes by
		 * copying them onto themselves; anlyData relies on this to step through several messages.
		 * bytes2short keeps the sign, so type 0xA002 comes back as -24574.
		 */
		public static _GooPacketHeader deserialize(byte[] buffer, int len)
				throws IOException {
			ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
			DataInputStream dis = new DataInputStream(bis);

			_GooPacketHeader header = new _GooPacketHeader();

			MyUtil t = new MyUtil();

			dis.read(buffer, 0, len);
			byte[] data = new byte[2];
			dis.read(data, 0, data.length);
			header.msgType = t.bytes2short(data);
			dis.read(data, 0, data.length);
			header.msgLength = t.bytes2short(data);

			bis.close();
			dis.close();

			return header;
		}

		public byte[] serialize() throws IOException {
			ByteArrayOutputStream ba = new ByteArrayOutputStream();

			DataOutputStream dos = new DataOutputStream(ba);
			MyUtil t = new MyUtil();

			byte a[] = t.short2bytes(msgType);
			a = t.ChangeByteOrder(a, 2);
			dos.write(a, 0, 2);
			a = t.short2bytes(msgLength);
			a = t.ChangeByteOrder(a, 2);
			dos.write(a, 0, 2);
			ba.close();
			dos.close();
			return ba.toByteArray();
		}

		public static int GetStructSize() {
			// Two shorts, 4 bytes.
			int size = (Integer.SIZE / 8);
			return size;
		}
	}

	/**
	 * Payload of GC_SEARCH_DEVICE_REQUEST, multicast on the LAN by WlanConnect: the 32-byte id of
	 * the device sought.
	 */
	static class _GooSearchDeviceRequest {
		byte[] deviceId = new byte[Define.ID_LEN];

		public byte[] serialize() throws IOException {
			/* 模拟一个字节数组用来接收数据 */
			ByteArrayOutputStream ba = new ByteArrayOutputStream();

			DataOutputStream dos = new DataOutputStream(ba);

			dos.write(deviceId, 0, deviceId.length);

			ba.close();
			dos.close();
			return ba.toByteArray();
		}

		public static int GetStructSize() {
			int size = Define.ID_LEN;
			return size;
		}
	}

	/**
	 * 70-byte payload: device id and address (32 each), port as a little-endian short, then
	 * connection id as a little-endian int. GooCloseConnRequest fills only the id and connection
	 * id, so address and port go out as zeros.
	 */
	static class _GooCloseConnRequest {
		byte[] deviceId = new byte[Define.ID_LEN];
		byte[] address = new byte[Define.ID_LEN];
		short port;
		int connectionId;

		public byte[] serialize() throws IOException {
			/* 模拟一个字节数组用来接收数据 */
			ByteArrayOutputStream ba = new ByteArrayOutputStream();

			DataOutputStream dos = new DataOutputStream(ba);
			MyUtil t = new MyUtil();

			dos.write(deviceId, 0, deviceId.length);
			dos.write(address, 0, address.length);

			byte[] a = t.short2bytes(port);
			a = t.ChangeByteOrder(a, 2);
			dos.write(a, 0, 2);

			a = t.int2bytes(connectionId);
			a = t.ChangeByteOrder(a, 4);

			dos.write(a, 0, 4);

			ba.close();
			dos.close();
			return ba.toByteArray();
		}

		public static int GetStructSize() {
			int size = 2 * Define.ID_LEN + 1 * (Short.SIZE / 8) + 1
					* (Integer.SIZE / 8);
			return size;
		}
	}

	/**
	 * An instance method that ignores len and reads from the start of buffer: device id, then a
	 * little-endian connection id, returned in a new object.
	 */
	static class _GooCloseConnResponse {
		byte[] deviceId = new byte[Define.ID_LEN];
		int connectionId;

		public _GooCloseConnResponse deserialize(byte[] buffer, int len)
				throws IOException {

			ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
			DataInputStream dis = new DataInputStream(bis);

			_GooCloseConnResponse ret = new _GooCloseConnResponse();

			MyUtil t = new MyUtil();

			byte[] data = new byte[4];
			dis.read(ret.deviceId, 0, ret.deviceId.length);
			dis.read(data, 0, data.length);
			ret.connectionId = t.bytes2int(data);

			bis.close();
			dis.close();

			return ret;
		}

		public static int GetStructSize() {
			int size = Define.ID_LEN + (Integer.SIZE / 8);
			return size;
		}
	}

	static class _GooQueryStatusRequest {
		byte[] deviceId = new byte[Define.ID_LEN];

		public byte[] serialize() throws IOException {
			/* 模拟一个字节数组用来接收数据 */
			ByteArrayOutputStream ba = new ByteArrayOutputStream();

			DataOutputStream dos = new DataOutputStream(ba);

			dos.write(deviceId, 0, deviceId.length);

			ba.close();
			dos.close();
			return ba.toByteArray();
		}

		public static int GetStructSize() {
			int size = Define.ID_LEN;
			return size;
		}
	}

	/**
	 * 36-byte payload: device id, one status byte and 3 reserved bytes. readByte throws
	 * EOFException if buffer ends before the status byte.
	 */
	static class _GooQueryStatusResponse {
		byte[] deviceId = new byte[Define.ID_LEN];
		byte status;
		byte[] reverse = new byte[3];

		public static _GooQueryStatusResponse deserialize(byte[] buffer, int len)
				throws IOException {
			ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
			DataInputStream dis = new DataInputStream(bis);

			_GooQueryStatusResponse getTermAddrReq = new _GooQueryStatusResponse();

			dis.read(getTermAddrReq.deviceId, 0, getTermAddrReq.deviceId.length);
			getTermAddrReq.status = (byte) dis.readByte();
			dis.read(getTermAddrReq.reverse, 0, getTermAddrReq.reverse.length);

			bis.close();
			dis.close();
			return getTermAddrReq;
		}

		public static int GetStructSize() {
			int size = Define.ID_LEN + 1 + 3;
			return size;
		}
	}

	/**
	 * Payload of GC_FAILED_OPENUDP_CONN_REQUEST: device id, then a little-endian int taken from
	 * the builder's mAllocatePort; FailedOpenUdp passes 0.
	 */
	static class _GooFailedOpenUdpConnRequest {
		byte[] deviceId = new byte[Define.ID_LEN];
		int reverse;

		public byte[] serialize() throws IOException {
			/* 模拟一个字节数组用来接收数据 */
			ByteArrayOutputStream ba = new ByteArrayOutputStream();

			DataOutputStream dos = new DataOutputStream(ba);
			MyUtil t = new MyUtil();

			dos.write(deviceId, 0, deviceId.length);
			byte[] a = t.int2bytes(reverse);
			a = t.ChangeByteOrder(a, 4);
			dos.write(a, 0, 4);
			ba.close();
			dos.close();
			return ba.toByteArray();
		}

		public static int GetStructSize() {
			int size = Define.ID_LEN + 4;
			return size;
		}
	}

	/**
	 * Same 36-byte layout as the UDP variant, sent as GC_FAILED_OPENUPNP_CONN_REQUEST by
	 * FailedOpenUpnp with the int set to 0.
	 */
	static class _GooFailedOpenUpnpConnRequest {
		byte[] deviceId = new byte[Define.ID_LEN];
		int reverse;

		public byte[] serialize() throws IOException {
			/* 模拟一个字节数组用来接收数据 */
			ByteArrayOutputStream ba = new ByteArrayOutputStream();

			DataOutputStream dos = new DataOutputStream(ba);
			MyUtil t = new MyUtil();

			dos.write(deviceId, 0, deviceId.length);
			byte[] a = t.int2bytes(reverse);
			a = t.ChangeByteOrder(a, 4);
			dos.write(a, 0, 4);
			ba.close();
			dos.close();
			return ba.toByteArray();
		}

		public static int GetStructSize() {
			int size = Define.ID_LEN + 4;
			return size;
		}
	}

	/**
	 * Payload of GC_SEARCH_DEVICE_RESPONSE, 68 bytes: device id, two unsigned shorts type and
	 * bindport, then a 32-byte address string. WlanConnect stores type through setPeerintUdpPort
	 * and bindport through setPeerintPort.
	 */
	public static class _GooSearchDeviceResponse {
		public byte[] deviceId = new byte[Define.ID_LEN];
		public int type;
		public int bindport;
		public byte[] addr = new byte[Define.ID_LEN];

		public static _GooSearchDeviceResponse deserialize(byte[] buffer, int len)
				throws IOException {
			ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
			DataInputStream dis = new DataInputStream(bis);

			_GooSearchDeviceResponse loginReq = new _GooSearchDeviceResponse();

			MyUtil t = new MyUtil();

			dis.read(buffer, 0, len);

			byte[] data = new byte[2];
			dis.read(loginReq.deviceId, 0, loginReq.deviceId.length);
			dis.read(data, 0, data.length);
			loginReq.type = t.bytes2shortUnsigned(data);
			dis.read(data, 0, data.length);
			loginReq.bindport = t.bytes2shortUnsigned(data);

			dis.read(loginReq.addr, 0, loginReq.addr.length);

			bis.close();
			dis.close();

			return loginReq;
		}

		public static int GetStructSize() {
			int size = 2 * Define.ID_LEN + 2 * 2;
			return size;
		}
	}

	/**
	 * 52-byte payload: device id, a 16-byte address string and two little-endian shorts.
	 */
	public static class _GooTUdpLoginReq {
		byte[] deviceId = new byte[Define.ID_LEN];
		byte[] int_addr = new byte[Define.IP_LEN];
		short int_port;
		short reserve;

		public byte[] serialize() throws IOException {
			/* 模拟一个字节数组用来接收数据 */
			ByteArrayOutputStream ba = new ByteArrayOutputStream();

			DataOutputStream dos = new DataOutputStream(ba);
			MyUtil t = new MyUtil();

			dos.write(deviceId, 0, deviceId.length);
			dos.write(int_addr, 0, int_addr.length);
			byte[] a = t.short2bytes(int_port);
			a = t.ChangeByteOrder(a, 2);
			dos.write(a, 0, 2);
			a = t.short2bytes(reserve);
			a = t.ChangeByteOrder(a, 2);
			dos.write(a, 0, 2);

			ba.close();
			dos.close();
			return ba.toByteArray();
		}

		public static int GetStructSize() {
			int size = Define.ID_LEN + Define.IP_LEN + 2 + 2;
			return size;
		}
	}

	/**
	 * Payload holding only the 32-byte device id.
	 */
	public static class _GooTUdpLogoutReq {
		byte[] deviceId = new byte[Define.ID_LEN];

		public byte[] serialize() throws IOException {
			/* 模拟一个字节数组用来接收数据 */
			ByteArrayOutputStream ba = new ByteArrayOutputStream();

			DataOutputStream dos = new DataOutputStream(ba);
			dos.write(deviceId, 0, deviceId.length);

			ba.close();
			dos.close();
			return ba.toByteArray();
		}

		public static int GetStructSize() {
			int size = Define.ID_LEN;
			return size;
		}
	}

	/**
	 * Payload of GUDP_HOLE_REQ, 72 bytes: device id, an int id, destination and source address
	 * strings (16 each), then destination and source ports as little-endian shorts.
	 */
	public static class _GooUdpHoleReq {
		byte[] deviceId = new byte[Define.ID_LEN];
		int id;
		byte[] dst_addr = new byte[Define.IP_LEN];
		byte[] src_addr = new byte[Define.IP_LEN];
		short dst_port;
		short src_port;

		public byte[] serialize() throws IOException {
			/* 模拟一个字节数组用来接收数据 */
			ByteArrayOutputStream ba = new ByteArrayOutputStream();

			DataOutputStream dos = new DataOutputStream(ba);
			MyUtil t = new MyUtil();

			dos.write(deviceId, 0, deviceId.length);
			byte[] a = t.int2bytes(id);
			a = t.ChangeByteOrder(a, 4);
			dos.write(a, 0, 4);

			dos.write(dst_addr, 0, dst_addr.length);
			dos.write(src_addr, 0, src_addr.length);

			// A port above 32767 was cast to a negative short, but its 16 bits are unchanged:
			// 50000 becomes -15536 and is written as 50 C3.
			a = t.short2bytes(dst_port);
			a = t.ChangeByteOrder(a, 2);

			dos.write(a, 0, 2);

			a = t.short2bytes(src_port);
			a = t.ChangeByteOrder(a, 2);
			dos.write(a, 0, 2);

			ba.close();
			dos.close();
			return ba.toByteArray();
		}

		public static int GetStructSize() {
			int size = Define.ID_LEN + 4 + 2 * Define.IP_LEN + 2 + 2;
			return size;
		}
	}

	/**
	 * Payload of GUDP_PUNCH: 32 bytes of text sent straight to the peer's public address.
	 * UdpHoleReq2 counts a GUDP_PUNCH received back as success.
	 */
	public static class _GooUdpPunch {
		byte[] buffer = new byte[Define.ID_LEN];

		public byte[] serialize() throws IOException {
			/* 模拟一个字节数组用来接收数据 */
			ByteArrayOutputStream ba = new ByteArrayOutputStream();

			DataOutputStream dos = new DataOutputStream(ba);

			dos.write(buffer, 0, buffer.length);

			ba.close();
			dos.close();
			return ba.toByteArray();
		}

		public static int GetStructSize() {
			int size = Define.ID_LEN;
			return size;
		}
	}

	/**
	 * Same 72-byte layout as _GooUdpHoleReq, with the ports read back as unsigned values.
	 */
	public static class _GooUdpHoleRes {
		byte[] deviceId = new byte[Define.ID_LEN];
		int id;
		byte[] dst_addr = new byte[Define.IP_LEN];
		byte[] src_addr = new byte[Define.IP_LEN];
		int dst_port;
		int src_port;

		public static int GetStructSize() {
			int size = Define.ID_LEN + 4 + 2 * Define.IP_LEN + 2 + 2;
			return size;
		}

		public static _GooUdpHoleRes deserialize(byte[] buffer, int len)
				throws IOException {
			ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
			DataInputStream dis = new DataInputStream(bis);

			_GooUdpHoleRes holeReq = new _GooUdpHoleRes();

			MyUtil t = new MyUtil();

			dis.read(buffer, 0, len);
			byte[] data = new byte[4];
			dis.read(holeReq.deviceId, 0, holeReq.deviceId.length);
			dis.read(data, 0, data.length);
			holeReq.id = t.bytes2int(data);
			dis.read(holeReq.dst_addr, 0, holeReq.dst_addr.length);
			dis.read(holeReq.src_addr, 0, holeReq.src_addr.length);
			dis.read(data, 0, 2);
			holeReq.dst_port = t.bytes2shortUnsigned(data);
			dis.read(data, 0, 2);
			holeReq.src_port = t.bytes2shortUnsigned(data);

			bis.close();
			dis.close();

			return holeReq;
		}
	}

	/**
	 * Payload of GCUDP_GET_T_ADDR_REQUEST, sent by GetTUDPPorterr: the 32-byte device id.
	 */
	public static class _GooGetTUDPPortRequest {
		byte[] deviceId = new byte[Define.ID_LEN];

		public byte[] serialize() throws IOException {
			/* 模拟一个字节数组用来接收数据 */
			ByteArrayOutputStream ba = new ByteArrayOutputStream();

			DataOutputStream dos = new DataOutputStream(ba);
			dos.write(deviceId, 0, deviceId.length);
			ba.close();
			dos.close();
			return ba.toByteArray();
		}

		public static int GetStructSize() {
			int size = Define.ID_LEN;
			return size;
		}
	}

	/**
	 * Payload of GCUDP_GET_T_ADDR_RESPONSE, 72 bytes: device id, connection id, a 32-byte address
	 * string, an unsigned port and a reserved short.
	 */
	public static class _GooGetTUDPPortResponse {
		byte[] deviceId = new byte[Define.ID_LEN];
		int connectionId;
		byte[] IP = new byte[Define.ID_LEN];
		int port;
		short reserve;

		public static _GooGetTUDPPortResponse deserialize(byte[] buffer, int len)
				throws IOException {

			ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
			DataInputStream dis = new DataInputStream(bis);

			_GooGetTUDPPortResponse getTermAddrReq = new _GooGetTUDPPortResponse();

			MyUtil t = new MyUtil();

			dis.read(buffer, 0, len);
			byte[] data = new byte[4];
			dis.read(getTermAddrReq.deviceId, 0, getTermAddrReq.deviceId.length);
			dis.read(data, 0, data.length);
			getTermAddrReq.connectionId = t.bytes2int(data);
			dis.read(getTermAddrReq.IP, 0, getTermAddrReq.IP.length);
			dis.read(data, 0, 2);
			getTermAddrReq.port = t.bytes2shortUnsigned(data);

			dis.read(data, 0, 2);
			getTermAddrReq.reserve = t.bytes2short(data);

			bis.close();
			dis.close();

			return getTermAddrReq;
		}

		public static int GetStructSize() {
			int size = 2 * Define.ID_LEN + (Integer.SIZE / 8) + 2 + 2;
			return size;
		}

	}

	/**
	 * Builds a GC_DEVICE_STATUS_REQUEST message: the 4-byte header plus the 32-byte id, 36 bytes
	 * in all, or null if a write throws.
	 */
	public static byte[] GooQueryStatusRequest(String dummyid) {
		_GooQueryStatusRequest request = new _GooQueryStatusRequest();

		// Copies one byte per character, so this assumes single-byte text, where getBytes is as
		// long as length(). An id over 32 characters indexes past deviceId and throws
		// ArrayIndexOutOfBoundsException outside the try. The array starts zeroed, so unused bytes
		// are padding.
		byte[] b = dummyid.getBytes();
		int i = 0;
		while (i < dummyid.length()) {
			request.deviceId[i] = (byte) b[i];
			i++;
		}

		// Writes a terminator only when there is room; a full 32-character id has none.
		if (dummyid.length() < 32) {
			request.deviceId[dummyid.length()] = 0;
		}

		_GooPacketHeader header = new _GooPacketHeader();
		// The cast keeps the 16-bit code. msgLength counts the payload only, not the header.
		header.msgType = (short) Define.GC_DEVICE_STATUS_REQUEST;
		header.msgLength = (short) _GooQueryStatusRequest.GetStructSize();

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream das = new DataOutputStream(os);

		try {
			// Header first, then payload; any IOException makes the builder return null.
			das.write(header.serialize());
			das.write(request.serialize());

			das.close();
			os.close();

			return os.toByteArray();
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * Builds GC_OPEN_CONN_REQUEST (header plus 32-byte id), which queryNetAdd sends over TCP; the
	 * id is copied as in GooQueryStatusRequest.
	 */
	public static byte[] GooOpenConnRequest(String dummyid) {
		_GooOpenConnRequest request = new _GooOpenConnRequest();

		byte[] b = dummyid.getBytes();
		int i = 0;
		while (i < dummyid.length()) {
			request.deviceId[i] = (byte) b[i];
			i++;
		}

		if (dummyid.length() < 32) {
			request.deviceId[dummyid.length()] = 0;
		}

		_GooPacketHeader header = new _GooPacketHeader();
		header.msgType = (short) Define.GC_OPEN_CONN_REQUEST;
		header.msgLength = (short) _GooOpenConnRequest.GetStructSize();

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream das = new DataOutputStream(os);

		try {
			das.write(header.serialize());
			das.write(request.serialize());

			das.close();
			os.close();

			return os.toByteArray();
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * Builds GC_SEARCH_DEVICE_REQUEST for the LAN multicast in WlanConnect, 36 bytes with the
	 * header.
	 */
	public static byte[] GooSearchDeviceRequest(String Info) {
		_GooSearchDeviceRequest request = new _GooSearchDeviceRequest();

		byte[] b = Info.getBytes();
		int i = 0;
		while (i < Info.length()) {
			request.deviceId[i] = (byte) b[i];
			i++;
		}

		if (Info.length() < 32) {
			request.deviceId[Info.length()] = 0;
		}
		_GooPacketHeader header = new _GooPacketHeader();
		header.msgType = (short) Define.GC_SEARCH_DEVICE_REQUEST;
		header.msgLength = (short) _GooSearchDeviceRequest.GetStructSize();

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream das = new DataOutputStream(os);

		try {
			das.write(header.serialize());
			das.write(request.serialize());

			das.close();
			os.close();

			return os.toByteArray();
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * Builds GA_OPEN_CONN_REQUEST; the id copy follows GooQueryStatusRequest.
	 */
	public static byte[] GAOpenConnRequest(String Info) {
		_GAOpenConnRequest request = new _GAOpenConnRequest();

		byte[] b = Info.getBytes();
		int i = 0;
		while (i < Info.length()) {
			request.deviceId[i] = (byte) b[i];
			i++;
		}

		if (Info.length() < 32) {
			request.deviceId[Info.length()] = 0;
		}

		_GooPacketHeader header = new _GooPacketHeader();
		header.msgType = Define.GA_OPEN_CONN_REQUEST;
		header.msgLength = (short) _GAOpenConnRequest.GetStructSize();

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream das = new DataOutputStream(os);

		try {
			das.write(header.serialize());
			das.write(request.serialize());

			das.close();
			os.close();

			return os.toByteArray();
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * Builds GA_OPEN_CONN_RESPONSE: a header with length 12, then the three ints little-endian, 16
	 * bytes in all.
	 */
	public static byte[] GAOpenConnResponse(int result, int connectionId, int reverse) {
		_GAOpenConnResponse request = new _GAOpenConnResponse();

		request.result = result;
		request.connectionId = connectionId;
		request.reverse = reverse;

		_GooPacketHeader header = new _GooPacketHeader();
		header.msgType = Define.GA_OPEN_CONN_RESPONSE;
		header.msgLength = (short) _GAOpenConnResponse.GetStructSize();

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream das = new DataOutputStream(os);

		try {
			das.write(header.serialize());
			das.write(request.serialize());

			das.close();
			os.close();

			return os.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Builds GC_FAILED_OPENUDP_CONN_REQUEST; mAllocatePort fills the int after the id.
	 */
	public static byte[] GooFailedOpenUdpConnRequest(String Info,
			int mAllocatePort) {
		_GooFailedOpenUdpConnRequest request = new _GooFailedOpenUdpConnRequest();

		byte[] b = Info.getBytes();
		int i = 0;
		while (i < Info.length()) {
			request.deviceId[i] = (byte) b[i];
			i++;
		}

		if (Info.length() < 32) {
			request.deviceId[Info.length()] = 0;
		}

		request.reverse = mAllocatePort;

		_GooPacketHeader header = new _GooPacketHeader();
		header.msgType = (short) Define.GC_FAILED_OPENUDP_CONN_REQUEST;
		header.msgLength = (short) _GooFailedOpenUdpConnRequest
				.GetStructSize();

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream das = new DataOutputStream(os);

		try {
			das.write(header.serialize());
			das.write(request.serialize());

			das.close();
			os.close();

			return os.toByteArray();
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * Builds GC_FAILED_OPENUPNP_CONN_REQUEST; mAllocatePort fills the int after the id.
	 */
	public static byte[] GooFailedOpenUpnpConnRequest(String Info,
			int mAllocatePort) {
		_GooFailedOpenUpnpConnRequest request = new _GooFailedOpenUpnpConnRequest();

		byte[] b = Info.getBytes();
		int i = 0;
		while (i < Info.length()) {
			request.deviceId[i] = (byte) b[i];
			i++;
		}

		if (Info.length() < 32) {
			request.deviceId[Info.length()] = 0;
		}

		request.reverse = mAllocatePort;

		_GooPacketHeader header = new _GooPacketHeader();
		header.msgType = (short) Define.GC_FAILED_OPENUPNP_CONN_REQUEST;
		header.msgLength = (short) _GooFailedOpenUpnpConnRequest
				.GetStructSize();

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream das = new DataOutputStream(os);

		try {
			das.write(header.serialize());
			das.write(request.serialize());

			das.close();
			os.close();

			return os.toByteArray();
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * Builds a GUDP_PUNCH message whose 32-byte body is Info; UdpHoleReq passes "test" and
	 * UdpHoleReq2 "android_punch_test".
	 */
	public static byte[] sendPunchPackage(String Info) {
		_GooUdpPunch request = new _GooUdpPunch();

		byte[] b = Info.getBytes();
		int i = 0;
		while (i < Info.length()) {
			request.buffer[i] = (byte) b[i];
			i++;
		}

		if (Info.length() < 32) {
			request.buffer[Info.length()] = 0;
		}

		_GooPacketHeader header = new _GooPacketHeader();
		header.msgType = Define.GUDP_PUNCH;
		header.msgLength = (short) _GooUdpPunch.GetStructSize();

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream das = new DataOutputStream(os);

		try {
			das.write(header.serialize());
			das.write(request.serialize());

			das.close();
			os.close();

			return os.toByteArray();
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * Builds GUDP_HOLE_REQ for the terminal server. remoteIP and rePort fill the destination
	 * fields, localIP and lcPort the source fields, and id is always 0.
	 */
	public static byte[] GooUdoHoleReq(String ID, String remoteIP,
			String localIP, int rePort, int lcPort) {
		_GooUdpHoleReq request = new _GooUdpHoleReq();

		byte[] b = ID.getBytes();
		int i = 0;
		while (i < ID.length()) {
			request.deviceId[i] = (byte) b[i];
			i++;
		}

		if (ID.length() < 32) {
			request.deviceId[ID.length()] = 0;
		}

		request.id = 0;

		b = remoteIP.getBytes();
		i = 0;
		while (i < remoteIP.length()) {
			request.dst_addr[i] = (byte) b[i];
			i++;
		}

		// Addresses go into 16-byte fields; a dotted IPv4 string is at most 15 characters, so the
		// string and its terminator fit.
		if (remoteIP.length() < 32) {
			request.dst_addr[remoteIP.length()] = 0;
		}

		b = localIP.getBytes();
		i = 0;
		while (i < localIP.length()) {
			request.src_addr[i] = (byte) b[i];
			i++;
		}

		if (localIP.length() < 32) {
			request.src_addr[localIP.length()] = 0;
		}

		// Ports are narrowed to 16 bits; values up to 65535 keep their bits, as the 50000 example
		// in _GooUdpHoleReq shows.
		request.dst_port = (short) rePort;
		request.src_port = (short) lcPort;

		_GooPacketHeader header = new _GooPacketHeader();
		header.msgType = Define.GUDP_HOLE_REQ;
		header.msgLength = (short) _GooUdpHoleReq.GetStructSize();
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream das = new DataOutputStream(os);

		try {
			das.write(header.serialize());
			das.write(request.serialize());

			das.close();
			os.close();

			return os.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Builds GCUDP_GET_T_ADDR_REQ, used by GooCUdpGetTermAddr and GooCUdpGetTermAddr2.
	 */
	public static byte[] GooCUdpGetTermAddrReq(String Info) {
		_GooCUdpGetTermAddrReq request = new _GooCUdpGetTermAddrReq();

		byte[] b = Info.getBytes();
		int i = 0;
		while (i < Info.length()) {
			request.deviceId[i] = (byte) b[i];
			i++;
		}

		if (Info.length() < 32) {
			request.deviceId[Info.length()] = 0;
		}
		_GooPacketHeader header = new _GooPacketHeader();
		header.msgType = Define.GCUDP_GET_T_ADDR_REQ;
		header.msgLength = (short) _GooCUdpGetTermAddrReq.GetStructSize();

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream das = new DataOutputStream(os);

		try {
			das.write(header.serialize());
			das.write(request.serialize());

			das.close();
			os.close();

			return os.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Builds GC_CLOSE_CONN_REQUEST with header length 70; address and port stay zero.
	 */
	public byte[] GooCloseConnRequest(String Info, int connectionId) {
		_GooCloseConnRequest request = new _GooCloseConnRequest();

		byte[] b = Info.getBytes();
		int i = 0;
		while (i < Info.length()) {
			request.deviceId[i] = (byte) b[i];
			i++;
		}

		if (Info.length() < 32) {
			request.deviceId[Info.length()] = 0;
		}

		request.connectionId = connectionId;

		_GooPacketHeader header = new _GooPacketHeader();
		header.msgType = (short) Define.GC_CLOSE_CONN_REQUEST;
		header.msgLength = (short) _GooCloseConnRequest.GetStructSize();

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream das = new DataOutputStream(os);

		try {
			das.write(header.serialize());
			das.write(request.serialize());

			das.close();
			os.close();

			return os.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * INTMODE means the device was found on the LAN. DIRECTMODE, FORWARDING_MODE and
	 * FORWARDING_BY_UDP match a server mode of 0, 1 or anything else. TERMINA_EXT and TERMINA_INT
	 * come from comparing public addresses.
	 */
	public enum NetMode {
		INTMODE, DIRECTMODE, FORWARDING_MODE, FORWARDING_BY_UDP, TERMINA_INT, TERMINA_EXT, GUDP_HOLE_FAIL, GUDP_HOLE_SUCC, FAILMODE, DEVICE_OFFLINE
	};

	/**
	 * Null skips the notification in UdpHoleReq and UdpHoleReq2.
	 */
	UdpHoleCallback mListener;

	/**
	 * Chooses a route and writes host and port into device. Unless GlobalUtil.ONLYFORWARDING is
	 * set, a LAN hit through WlanConnect wins with INTMODE. Without afterLock the result is
	 * FAILMODE. A cached connect mode, server address and port are reused without traffic;
	 * otherwise the server at serverIndex is asked over TCP.
	 */
	public NetMode queryNetAdd(EyeDeviceInfo device, int serverIndex,
			boolean afterLock) {
		boolean wlanCon = false;
		// 如果只转发,则无需尝试连接内网,直接转发
		if (GlobalUtil.ONLYFORWARDING) {
			wlanCon = false;
		} else {
			wlanCon = WlanConnect(device);
			if (wlanCon) {
				return NetMode.INTMODE;
			}
		}

		if (afterLock) {
			int connectMode = device.getConnectMode();
			if (connectMode == -1 || device.getSydeFenIp() == null
					|| device.getSydeFenIp().equals("")
					|| device.getSydeFenPort() == 0) {

				try {
					int tempIndex = serverIndex;

					// Server indexes are 1-based; 0 means none recorded, so the first server is
					// used.
					if (tempIndex == 0) {
						tempIndex = 1;
					}

					// closeSocket nulls mSocket, so an attempt after a close creates a fresh
					// Socket; a closed Socket cannot connect again.
					if (mSocket == null) {
						mSocket = new Socket();
					}
					InetSocketAddress sockaddr = new InetSocketAddress(
							GooHost.GSERVER_IP[tempIndex - 1],
							GooHost.GSERVER_PORT[tempIndex - 1]);
					mSocket.connect(sockaddr, Define.timeOut);

					mSocket.setKeepAlive(true);
					mSocket.setSoTimeout(Define.timeOut);

					InputStream in = mSocket.getInputStream();
					OutputStream out = mSocket.getOutputStream();

					// One read fills rec. anlyData returns null unless that read holds a complete
					// GC_OPEN_CONN_RESPONSE header and its 80-byte payload.
					byte[] rec = new byte[1024];
					byte[] data = GooOpenConnRequest(device.getUID());

					out.write(data, 0, data.length);
					// 输入流的读方法读取数据
					if (in.read(rec, 0, rec.length) != -1) {
						Log.e(TAG, "tcp connect request return data");
						data = anlyData(rec,
								(short) Define.GC_OPEN_CONN_RESPONSE);
						if (data == null) {
							closeSocket();
							return NetMode.FAILMODE;
						}
						// anlyData has already cut out the payload, so parsing starts at offset 0.
						_GooOpenConnResponse ret = _GooOpenConnResponse
								.deserialize(data, 0);

						if (ret.result == _GooResponseResult._RESPONSE_SUCCESS) {
							device.setServerIndex(tempIndex);
							int mode = ret.mode;
							// Fixed fields are zero-padded, so each text field ends at its first
							// NUL.
							String devId = new String(ret.deviceId);
							int zero = devId.indexOf(0);
							if (zero != -1)
								devId = devId.substring(0, zero);

							String address = new String(ret.address);
							zero = address.indexOf(0);
							if (zero != -1)
								address = address.substring(0, zero);

							int connId = ret.connectionId;
							int port = ret.port;

							Log.e("",
									"device info:\n" + " mode:" + mode + "\n"
											+ " device id:" + devId + "\n"
											+ " address:" + address + "\n"
											+ " connectionId:" + connId + "\n"
											+ " port:" + port);

							// A reply for another id falls through to the FAILMODE return below.
							if (devId.equals(device.getUID())) {

								// Cached so that the next call with afterLock takes the branch
								// without network traffic.
								device.setSydeFenIP(address);
								device.setSydeFenPort(port);
								device.setConnectMode(mode);

								// 0: 直连模式, 1: 转发模式
								if (mode == 0 || mode == 1) {
									device.setHost(address);
									device.setPort(port);
									closeSocket();
									if (mode == 0)
										return NetMode.DIRECTMODE;
									if (mode == 1)
										return NetMode.FORWARDING_MODE;
								} else {
									device.setHost(address);
									device.setPort(port);
									closeSocket();
									return NetMode.FORWARDING_BY_UDP;
								}
							}
						} else if (ret.result == _GooResponseResult._RESPONSE_DEVICE_OFFLINE) {
							// Tries the next server only while the device has no recorded server
							// and one remains: with three servers, index 1 falls over to 2, then
							// to 3, then stops. The socket is closed first so the recursive call
							// starts fresh.
							if (device.getServerIndex() == 0
									&& tempIndex < GooHost.GSERVER_IP.length) {
								closeSocket();
								return queryNetAdd(device, tempIndex + 1,
										afterLock);
							}
						} else {
							if (device.getServerIndex() == 0
									&& tempIndex < GooHost.GSERVER_IP.length) {
								closeSocket();
								return queryNetAdd(device, tempIndex + 1,
										afterLock);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached after an exception, a failure with no server left, an id mismatch, or
				// end of stream. wlanCon is false here on every path, because a true value already
				// returned INTMODE, so the result is FAILMODE.
				if (mSocket != null) {
					closeSocket();
					return (wlanCon) ? NetMode.FORWARDING_BY_UDP
							: NetMode.FAILMODE;
				} else {
					return NetMode.FAILMODE;
				}

			} else {
				// Cached values map just like a fresh reply: 0 direct, 1 forwarding, otherwise UDP
				// forwarding.
				if (connectMode == 0) {
					device.setHost(device.getSydeFenIp());
					device.setPort(device.getSydeFenPort());
					return NetMode.DIRECTMODE;
				} else if (connectMode == 1) {
					device.setHost(device.getSydeFenIp());
					device.setPort(device.getSydeFenPort());
					return NetMode.FORWARDING_MODE;
				} else {
					device.setHost(device.getSydeFenIp());
					device.setPort(device.getSydeFenPort());
					return NetMode.FORWARDING_BY_UDP;
				}
			}

		} else {
			return NetMode.FAILMODE;
		}

	}

	/**
	 * TCP connection to the selected server, shared by queryNetAdd, FailedOpenUdp and
	 * FailedOpenUpnp; each one that opens it closes it before returning.
	 */
	private Socket mSocket = null;

	/**
	 * Tells the recorded server that the UDP route failed and asks for another address. Returns
	 * true only when a successful GC_OPEN_CONN_RESPONSE names this device, after storing its
	 * address and port; it returns false at once when GlobalUtil.IGNOREFORWARDING is set. The
	 * socket is closed on every path that opens it.
	 */
	public boolean FailedOpenUdp(EyeDeviceInfo device) {
		if (!GlobalUtil.IGNOREFORWARDING) {
			Log.e("SydeFenPack", "FailedOpenUdp");

			int serverIndex = device.getServerIndex();
			boolean ret1 = false;
			try {
				if (serverIndex == 0) {
					serverIndex = 1;
				}
				if (mSocket == null) {
					mSocket = new Socket();
				}
				InetSocketAddress sockaddr = new InetSocketAddress(
						GooHost.GSERVER_IP[serverIndex - 1],
						GooHost.GSERVER_PORT[serverIndex - 1]);
				mSocket.connect(sockaddr, Define.timeOut);
				mSocket.setKeepAlive(true);
				mSocket.setSoTimeout(Define.timeOut);

				InputStream in = mSocket.getInputStream();
				OutputStream out = mSocket.getOutputStream();

				byte[] rec = new byte[4096];
				byte[] data = GooFailedOpenUdpConnRequest(device.getUID(), 0);

				out.write(data, 0, data.length);
				// 输入流的读方法读取数据
				if (in.read(rec, 0, rec.length) == -1) {
					ret1 = false;
				} else {
					Log.e(TAG, "FailedOpenUdp request return data");
					// The server answers with the open-connection reply type, so the same parser
					// is used.
					data = anlyData(rec,
							(short) Define.GC_OPEN_CONN_RESPONSE);
					if (data == null) {
						closeSocket();
						return false;
					}
					_GooOpenConnResponse ret = _GooOpenConnResponse
							.deserialize(data, 0);

					if (ret.result == _GooResponseResult._RESPONSE_SUCCESS) {
						int mode = ret.mode;
						String devId = new String(ret.deviceId);
						int zero = devId.indexOf(0);
						if (zero != -1)
							devId = devId.substring(0, zero);

						String address = new String(ret.address);
						zero = address.indexOf(0);
						if (zero != -1)
							address = address.substring(0, zero);

						int connId = ret.connectionId;
						int port = ret.port;

						Log.e("", "device info:\n" + " mode:" + mode + "\n"
								+ " device id:" + devId + "\n" + " address:"
								+ address + "\n" + " connectionId:" + connId
								+ "\n" + " port:" + port);

						if (devId.equals(device.getUID())) {
							ret1 = true;
							device.setHost(address);
							device.setPort(port);
						} else {
							ret1 = false;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				ret1 = false;
			}
			closeSocket();
			return ret1;
		} else {
			return false;
		}
	}

	/**
	 * Same exchange as FailedOpenUdp, using GC_FAILED_OPENUPNP_CONN_REQUEST, but it maps the reply
	 * mode as queryNetAdd does: 0 DIRECTMODE, 1 FORWARDING_MODE, others FORWARDING_BY_UDP.
	 * Exceptions are dropped without logging and end as FAILMODE.
	 */
	public NetMode FailedOpenUpnp(EyeDeviceInfo device) {
		Log.e("SydeFenPack", "FailedOpenUpnp");

		int serverIndex = device.getServerIndex();
		try {
			if (serverIndex == 0) {
				serverIndex = 1;
			}
			if (mSocket == null) {
				mSocket = new Socket();
			}
			InetSocketAddress sockaddr = new InetSocketAddress(
					GooHost.GSERVER_IP[serverIndex - 1],
					GooHost.GSERVER_PORT[serverIndex - 1]);
			mSocket.connect(sockaddr, Define.timeOut);
			mSocket.setKeepAlive(true);
			mSocket.setSoTimeout(Define.timeOut);

			InputStream in = mSocket.getInputStream();
			OutputStream out = mSocket.getOutputStream();

			byte[] rec = new byte[4096];
			byte[] data = GooFailedOpenUpnpConnRequest(device.getUID(), 0);

			out.write(data, 0, data.length);
			// 输入流的读方法读取数据
			if (in.read(rec, 0, rec.length) != -1) {
				Log.e(TAG, "FailedOpenUpnp request return data");
				data = anlyData(rec,
						(short) Define.GC_OPEN_CONN_RESPONSE);
				if (data == null) {
					closeSocket();
					return NetMode.FAILMODE;
				}
				_GooOpenConnResponse ret = _GooOpenConnResponse.deserialize(
						data, 0);

				if (ret.result == _GooResponseResult._RESPONSE_SUCCESS) {
					int mode = ret.mode;
					String devId = new String(ret.deviceId);
					int zero = devId.indexOf(0);
					if (zero != -1)
						devId = devId.substring(0, zero);

					String address = new String(ret.address);
					zero = address.indexOf(0);
					if (zero != -1)
						address = address.substring(0, zero);

					int connId = ret.connectionId;
					int port = ret.port;

					Log.e("", "device info:\n" + " mode:" + mode + "\n"
							+ " device id:" + devId + "\n" + " address:"
							+ address + "\n" + " connectionId:" + connId + "\n"
							+ " port:" + port);

					if (devId.equals(device.getUID())) {
						// 0: 直连模式, 1: 转发模式
						if (mode == 0 || mode == 1) {
							device.setHost(address);
							device.setPort(port);
							closeSocket();
							if (mode == 0)
								return NetMode.DIRECTMODE;
							if (mode == 1)
								return NetMode.FORWARDING_MODE;
						} else {
							device.setHost(address);
							device.setPort(port);
							closeSocket();
							return NetMode.FORWARDING_BY_UDP;
						}
					}
				}
			}
		} catch (Exception e) {
		}
		// Both branches give FAILMODE; the socket is closed only when one is open.
		if (mSocket != null) {
			closeSocket();
			return NetMode.FAILMODE;
		} else {
			return NetMode.FAILMODE;
		}
	}

	/**
	 * Variant of GooCUdpGetTermAddr built on the udp wrapper. It takes GlobalUtil's lock, opens a
	 * socket into sockFd, asks the terminal server for both sides' addresses and stores them on
	 * device. TERMINA_EXT and TERMINA_INT keep the lock, udt and sockFd for UdpHoleReq2; any other
	 * outcome closes the socket, releases the lock and returns FAILMODE.
	 */
	public NetMode GooCUdpGetTermAddr2(EyeDeviceInfo device) {
		Log.e("SydeFenPack", "GooCUdpGetTermAddr");
		GlobalUtil.lockAcquire();
		// 0: 失败, 1: 外网地址不同, 2: 外网地址相同
		int holeRes = 0;
		// The device's server index is 1-based, but the TERMINAL arrays are 0-based; 0 (none
		// recorded) clamps to the first entry.
		int serverIndex = device.getServerIndex() - 1;
		if (serverIndex < 0) {
			serverIndex = 0;
		}
		try {
			byte[] data = GooCUdpGetTermAddrReq(device.getUID());
			udt = new udp();
			udt.SockInit();
			sockFd = udt.UdpOpen(0);

			udt.UdpSendto(sockFd, hostName2String(GooHost.TERMINAL_ADDRESS[serverIndex]),
					GooHost.TERMINAL_PORT[serverIndex], data, data.length);

			byte[] rec = new byte[1024];
			recvAddressOut recAddr = new recvAddressOut();
			udt.UdpRecvfromTimeOut(sockFd, hostName2String(GooHost.TERMINAL_ADDRESS[serverIndex]),
					GooHost.TERMINAL_PORT[serverIndex], rec, rec.length,
					Define.timeOut, recAddr, 0);

			// rec was allocated above, so this test always passes; the anlyData result decides
			// success.
			if (rec != null) {
				Log.e(TAG, "GooCUdpGetTermAddr request return data");

				data = anlyData(rec, (short) Define.GCUDP_GET_T_ADDR_RES);
				if (data != null) {
					_GooCUdpGetTermAddrRes ret = _GooCUdpGetTermAddrRes
							.deserialize(data, 0);

					String devId = new String(ret.deviceId);
					int zero = devId.indexOf(0);
					if (zero != -1)
						devId = devId.substring(0, zero);

					String glk_addr = new String(ret.local_ext_addr);
					zero = glk_addr.indexOf(0);
					if (zero != -1)
						glk_addr = glk_addr.substring(0, zero);

					String ext_addr = new String(ret.peer_ext_addr);
					zero = ext_addr.indexOf(0);
					if (zero != -1)
						ext_addr = ext_addr.substring(0, zero);

					String int_addr = new String(ret.peer_int_addr);
					zero = int_addr.indexOf(0);
					if (zero != -1)
						int_addr = int_addr.substring(0, zero);

					int glk_port = ret.local_ext_port;
					int ext_port = ret.peer_ext_port;
					int int_port = ret.peer_int_port;

					Log.e("GetTermAddr Info:", "deviceId:" + devId + "\n"
							+ "local_ext_addr:" + glk_addr + "\n"
							+ "peer_ext_addr:" + ext_addr + "\n" + "peer_int_addr:"
							+ int_addr + "\n" + "local_ext_port:" + glk_port + "\n"
							+ "peer_ext_port:" + ext_port + "\n" + "peer_int_port:"
							+ int_port + "\n");
					if (devId.equals(device.getUID())) {

						device.setPeerextIp(ext_addr);
						device.setPeerextPort(ext_port);
						device.setPeerintIp(int_addr);
						device.setPeerintUdpPort(int_port);
						device.setLocalextIp(glk_addr);
						device.setLocalextPort(glk_port);

						// Classifies the reply: a missing peer public address or port gives 0, a
						// public address different from ours gives 1, and the same public address
						// gives 2.
						if (ext_addr.equals("") || ext_port == 0) {
							holeRes = 0;
						} else if (!glk_addr.equals(ext_addr)) {
							holeRes = 1;
						} else {
							holeRes = 2;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			holeRes = 0;
		}
		// Only failure cleans up here; on success the lock and socket stay held until UdpHoleReq2
		// fails or closePUNCHSocket2 releases them.
		if (holeRes != 1 && holeRes != 2) {
			if (udt != null) {
				udt.UdpClose(sockFd);
				udt.SockExit();
			}
			udt = null;
			GlobalUtil.lockRelease();
		}
		if (holeRes == 1) {
			return NetMode.TERMINA_EXT;
		} else if (holeRes == 2) {
			return NetMode.TERMINA_INT;
		} else {
			return NetMode.FAILMODE;
		}
	}
	
	/**
	 * Same request as GooCUdpGetTermAddr2, but over a new java.net DatagramSocket kept in the
	 * static datagramSocket, which UdpHoleReq then reuses. receive blocks for up to
	 * Define.timeOut; a timeout throws SocketTimeoutException, which ends as FAILMODE with the
	 * lock released.
	 */
	public NetMode GooCUdpGetTermAddr(EyeDeviceInfo device) {
		Log.e("SydeFenPack", "GooCUdpGetTermAddr");
		GlobalUtil.lockAcquire();

		// 0: 失败, 1: 外网地址不同, 2: 外网地址相同
		int holeRes = 0;
		int serverIndex = device.getServerIndex() - 1;
		if (serverIndex < 0) {
			serverIndex = 0;
		}

		try {
			// 创建DatagramPacket对象用来接收数据
			byte[] rec = new byte[1024];
			DatagramPacket reciveR = new DatagramPacket(rec, 0, rec.length);

			// The server reports the public address it sees for this socket, so UdpHoleReq must
			// keep sending from this same socket.
			datagramSocket = new DatagramSocket();
			datagramSocket.setSoTimeout(Define.timeOut);
			byte[] data = GooCUdpGetTermAddrReq(device.getUID());

			DatagramPacket pakToServerR = new DatagramPacket(data, data.length,
					InetAddress.getByName(GooHost.TERMINAL_ADDRESS[serverIndex]),
					GooHost.TERMINAL_PORT[serverIndex]);

			datagramSocket.send(pakToServerR);
			// 输入流的读方法读取数据
			datagramSocket.receive(reciveR);

			// getData returns the whole 1024-byte backing array, not just the received bytes;
			// anlyData walks any trailing zeros as empty headers of type 0.
			rec = reciveR.getData();

			if (rec != null) {
				Log.e(TAG, "GooCUdpGetTermAddr request return data");

				data = anlyData(rec, (short) Define.GCUDP_GET_T_ADDR_RES);
				if (data != null) {
					_GooCUdpGetTermAddrRes ret = _GooCUdpGetTermAddrRes
							.deserialize(data, 0);

					String devId = new String(ret.deviceId);
					int zero = devId.indexOf(0);
					if (zero != -1)
						devId = devId.substring(0, zero);

					String local_ext_addr = new String(ret.local_ext_addr);
					zero = local_ext_addr.indexOf(0);
					if (zero != -1)
						local_ext_addr = local_ext_addr.substring(0, zero);

					String peer_ext_addr = new String(ret.peer_ext_addr);
					zero = peer_ext_addr.indexOf(0);
					if (zero != -1)
						peer_ext_addr = peer_ext_addr.substring(0, zero);

					String peer_int_addr = new String(ret.peer_int_addr);
					zero = peer_int_addr.indexOf(0);
					if (zero != -1)
						peer_int_addr = peer_int_addr.substring(0, zero);

					int local_ext_port = ret.local_ext_port;
					int peer_ext_port = ret.peer_ext_port;
					int peer_int_port = ret.peer_int_port;

					Log.e("GetTermAddr Info:", "deviceId:" + devId + "\n"
							+ "local_ext_addr:" + local_ext_addr + "\n"
							+ "peer_ext_addr:" + peer_ext_addr + "\n"
							+ "peer_int_addr:" + peer_int_addr + "\n"
							+ "local_ext_port:" + local_ext_port + "\n"
							+ "peer_ext_port:" + peer_ext_port + "\n"
							+ "peer_int_port:" + peer_int_port + "\n");

					if (devId.equals(device.getUID())) {

						device.setPeerextIp(peer_ext_addr);
						device.setPeerextPort(peer_ext_port);
						device.setPeerintIp(peer_int_addr);
						device.setPeerintUdpPort(peer_int_port);
						device.setLocalextIp(local_ext_addr);
						device.setLocalextPort(local_ext_port);

						if (peer_ext_addr.equals("") || peer_ext_port == 0) {
							holeRes = 0;
						} else if (!local_ext_addr.equals(peer_ext_addr)) {
							holeRes = 1;
						} else {
							holeRes = 2;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			holeRes = 0;
		}
		// On failure the socket is closed and the lock released, but datagramSocket still refers
		// to the closed socket.
		if (holeRes != 1 && holeRes != 2) {
			if (datagramSocket != null) {
				datagramSocket.disconnect();
				datagramSocket.close();
			}
			GlobalUtil.lockRelease();
		}
		if (holeRes == 1) {
			return NetMode.TERMINA_EXT;
		} else if (holeRes == 2) {
			return NetMode.TERMINA_INT;
		} else {
			return NetMode.FAILMODE;
		}
	}

	/**
	 * Punches on the socket left by GooCUdpGetTermAddr. It sends a GUDP_PUNCH to the peer's public
	 * address and a GUDP_HOLE_REQ to the terminal server, then does one receive of up to
	 * Define.timeOut. A reply with GUDP_HOLE_RES or GUDP_PUNCH counts as success and records the
	 * peer's public address as the UDP target; any other outcome closes and nulls the socket and
	 * releases the lock.
	 */
	public boolean UdpHoleReq(EyeDeviceInfo device) {
		Log.e("SydeFenPack", "UdpHoleReq");

		boolean b = false;
		byte[] rec = new byte[1024];
		int serverIndex = device.getServerIndex() - 1;
		if (serverIndex < 0) {
			serverIndex = 0;
		}
		try {
			DatagramPacket reciveR = new DatagramPacket(rec, 0, rec.length);

			// The outbound punch goes to the peer before the server request, as hole punching
			// needs, so the local side has already sent toward the peer before anything arrives
			// from it.
			byte[] data = sendPunchPackage("test");

			DatagramPacket pakToServerP = new DatagramPacket(data, data.length,
					InetAddress.getByName(device.getPeerextIp()),
					device.getPeerextPort());

			datagramSocket.send(pakToServerP);

			data = GooUdoHoleReq(device.getUID(), device.getPeerextIp(), device
					.getLocalextIp(), device.getPeerextPort(), device
					.getLocalextPort());

			DatagramPacket pakToServerR = new DatagramPacket(data, data.length,
					InetAddress.getByName(GooHost.TERMINAL_ADDRESS[serverIndex]),
					GooHost.TERMINAL_PORT[serverIndex]);

			datagramSocket.send(pakToServerR);

			datagramSocket.receive(reciveR);

			rec = reciveR.getData();

			if (rec == null) {
				b = false;
			} else {
				Log.e(TAG, "UdpHoleReq request return data");
				// Both types are searched for in the same datagram; either one is enough.
				byte[] rec1 = anlyData(rec, (short) Define.GUDP_HOLE_RES);
				byte[] rec2 = anlyData(rec, (short) Define.GUDP_PUNCH);
				if (rec1 == null && rec2 == null) {
					b = false;
				}
				else {
					Log.e("SydeFenPack", "UdpHoleReq info:" + "packetIp"
							+ reciveR.getAddress().getHostAddress() + "-"
							+ reciveR.getPort());
					// Records the address that was targeted, not the reply's sender, which may be
					// the terminal server.
					device.setUdpPacketIp(device.getPeerextIp());
					device.setUdpPacketPort(device.getPeerextPort());
					b = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			b = false;
		}
		if (!b) {
			if (datagramSocket != null) {
				datagramSocket.disconnect();
				datagramSocket.close();
			}
			datagramSocket = null;
			GlobalUtil.lockRelease();
		}

		// Called after cleanup, so on failure the listener runs with the socket already closed and
		// the lock released.
		if (mListener != null) {
			mListener.udpHoleRes(b);
		}
		return b;
	}

	/**
	 * Descriptor from udt.UdpOpen in GooCUdpGetTermAddr2. setUdpFd can replace it, and UdpHoleReq2
	 * and closePUNCHSocket2 act on whatever it holds.
	 */
	private int sockFd;

	/**
	 * Punches over the udt and sockFd left by GooCUdpGetTermAddr2, in up to three rounds. Each
	 * round sends a GUDP_PUNCH to the peer's public address and a GUDP_HOLE_REQ to the terminal
	 * server, then waits Define.timeOut / 2 = 5000 ms, about 15 s at most. Only a GUDP_PUNCH reply
	 * counts, and its sender becomes the UDP target. Success keeps the socket and lock; failure
	 * closes udt and releases the lock.
	 */
	public boolean UdpHoleReq2(EyeDeviceInfo device) {
		Log.e("SydeFenPack", "UdpHoleReq");
		boolean b = false;

		int serverIndex = device.getServerIndex() - 1;
		if (serverIndex < 0) {
			serverIndex = 0;
		}
		try {
			byte[] rec = new byte[1024];
			byte[] data = sendPunchPackage("android_punch_test");

			// Both messages are built once and resent unchanged in each round.
			byte[] data1 = GooUdoHoleReq(device.getUID(),
					device.getPeerextIp(), device.getLocalextIp(),
					device.getPeerextPort(), device.getLocalextPort());

			int j = 3;
			recvAddressOut recvAddr = new recvAddressOut();
			String ip1 = hostName2String(device.getPeerextIp());
			int port1 = device.getPeerextPort();
			String ip2 = hostName2String(GooHost.TERMINAL_ADDRESS[serverIndex]);
			int port2 = GooHost.TERMINAL_PORT[serverIndex];
			while (j > 0) {
				j--;
				udt.UdpSendto(sockFd, ip1, port1, data, data.length);
				udt.UdpSendto(sockFd, ip2, port2, data1, data1.length);

				int recvLen = udt.UdpRecvfromTimeOut(sockFd, ip1, port1, rec, rec.length,
						Define.timeOut / 2, recvAddr, 0);

				Log.e("", "recvLen:" + recvLen);
				// A length of 0 or less, from a timeout or an error, moves to the next round.
				// After the first decrement j is 2, so the log shows recvNo.1.
				if (recvLen <= 0)
					continue;
				else
					Log.e("", "recvNo." + (3 - j));

				if (recvLen > 0 && rec != null) {
					Log.e(TAG, "UdpHoleReq request return data:"
							+ Arrays.toString(rec));
					// Only a punch counts; a datagram without one, such as a server reply, is
					// skipped and the next round sends again.
					byte[] bb = anlyData(rec, (short) Define.GUDP_PUNCH);
					if (bb == null) {
						continue;
					}

					String recvIp = recvAddr.getHost();
					int recvPort = recvAddr.getPort();
					Log.e("", "recvIp:" + recvIp);
					Log.e("", "recvPort:" + recvPort);

					// Keeps the address the punch actually came from, which may differ from the
					// public address the server reported.
					device.setUdpPacketIp(recvIp);
					device.setUdpPacketPort(recvPort);

					b = true;
					break;
				} else {
					continue;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			b = false;
		}
		if (!b) {

			if (udt != null) {
				udt.UdpClose(sockFd);
				udt.SockExit();
			}
			udt = null;

			GlobalUtil.lockRelease();
		}

		if (mListener != null) {
			mListener.udpHoleRes(b);
		}
		return b;
	}

	/**
	 * Byte-order helpers. int2bytes and short2bytes produce big-endian bytes, while bytes2int and
	 * the short decoders read little-endian, so the message classes reverse bytes with
	 * ChangeByteOrder before writing to get a little-endian wire format.
	 */
	static class MyUtil {
		/* int转byte[] */
		public byte[] int2bytes(int num) {
			// Most significant byte first: 0x01020304 gives {1, 2, 3, 4}.
			byte[] byteNum = new byte[4];
			for (int ix = 0; ix < 4; ++ix) {
				int offset = 32 - (ix + 1) * 8;
				byteNum[ix] = (byte) ((num >> offset) & 0xff);
			}
			return byteNum;
		}

		public byte[] short2bytes(short num) {
			// Big-endian: 0x1234 gives {0x12, 0x34}. Shifting a negative short extends its sign,
			// but the mask keeps one byte.
			byte[] byteNum = new byte[2];
			for (int ix = 0; ix < 2; ++ix) {
				int offset = 16 - (ix + 1) * 8;
				byteNum[ix] = (byte) ((num >> offset) & 0xff);
			}
			return byteNum;
		}

		public byte[] long2bytes(long num) {
			// Builds the bytes big-endian, then copies them reversed, so the result is
			// little-endian: 1L gives {1, 0, 0, 0, 0, 0, 0, 0}.
			byte[] byteNum = new byte[8];
			for (int ix = 0; ix < 8; ++ix) {
				int offset = 64 - (ix + 1) * 8;
				byteNum[ix] = (byte) ((num >> offset) & 0xff);
			}
			byte[] byteNum1 = new byte[8];
			byteNum1[0] = byteNum[7];
			byteNum1[1] = byteNum[6];
			byteNum1[2] = byteNum[5];
			byteNum1[3] = byteNum[4];
			byteNum1[4] = byteNum[3];
			byteNum1[5] = byteNum[2];
			byteNum1[6] = byteNum[1];
			byteNum1[7] = byteNum[0];

			return byteNum1;
		}

		/* byte[]转int */
		public int bytes2int(byte[] byteNum) {
			// Takes byteNum[3] first as the high byte, so this is little-endian: {4, 3, 2, 1}
			// gives 0x01020304, undoing int2bytes followed by ChangeByteOrder.
			int num = 0;
			for (int ix = 0; ix < 4; ++ix) {
				num <<= 8;
				num |= (byteNum[3 - ix] & 0xff);
			}
			return num;
		}

		public short bytes2short(byte[] byteNum) {
			// Little-endian into a signed short: {0x02, 0xA0} gives 0xA002, which is -24574; the
			// compound |= narrows back to short at each step.
			short num = 0;
			for (int ix = 0; ix < 2; ++ix) {
				num <<= 8;
				num |= (byteNum[1 - ix] & 0xff);
			}
			return num;
		}

		public int bytes2shortUnsigned(byte[] byteNum) {
			// Same decoding as bytes2short but kept in an int, so values range from 0 to 65535:
			// {0x50, 0xC3} gives 50000.
			int num = 0;
			for (int ix = 0; ix < 2; ++ix) {
				num <<= 8;
				num |= (byteNum[1 - ix] & 0xff);
			}
			return num;
		}

		public long byte2longB(byte[] tmpbyte, int offsetBits, int lengthBytes) {
			// Assembles up to four bytes from index offsetBits, least significant first;
			// lengthBytes above 4 is capped at 4. The first byte's high bit and low seven bits are
			// merged into its unsigned value, and later bytes shift 8 bits further per position.
			if (lengthBytes > 4)
				lengthBytes = 4; // Maximum of 4bytes to prevent overflow
			long result = 0;
			result = tmpbyte[offsetBits] & 0x80; // Get the leading bit
			result = ((result | (tmpbyte[offsetBits] & 0x7F))); // Get the
																// remaining
																// bit before
																// byte pointer
																// or last bit
																// if there is
																// only one byte
			for (int ii = 1; ii < lengthBytes; ii++) {
				result = result
						| ((tmpbyte[offsetBits + ii] & 0x80) << (ii * 8)); // Byte
																			// leading
																			// bit
				result = result
						| ((tmpbyte[offsetBits + ii] & 0x7F) << ii * 8); // The
																			// remaining
																			// bits
			}
			return result;
		}

		public int ChangeIndex(int index) {
			// Keeps the top byte of index and repeats its low byte in the three lower positions:
			// 0x12345678 becomes 0x12787878.
			int rbyte[] = new int[4];

			rbyte[0] = 0xff & index;
			rbyte[1] = 0xff & index;
			rbyte[2] = 0xff & index;
			rbyte[3] = ((0xff000000) & index) >> 24;

			byte[] num = new byte[4];
			num[0] = (byte) rbyte[0];
			num[1] = (byte) rbyte[1];
			num[2] = (byte) rbyte[2];
			num[3] = (byte) rbyte[3];

			return bytes2int(num);
		}

		public byte[] ChangeByteOrder(byte[] src, int len) {
			// Returns a new array with the first len bytes of src reversed; src must hold at least
			// len bytes.
			byte[] dst = new byte[len];

			for (int i = 0; i < len; i++) {
				dst[i] = (byte) src[len - i - 1];
			}

			return dst;
		}

		/* int转网络字节序byte[] */
		byte[] htonl(int n) {
			// Most significant byte first, the network byte order: 0x01020304 gives {1, 2, 3, 4}.
			byte[] b = new byte[4];
			b[0] = (byte) ((n >> 24) & 0xff);
			b[1] = (byte) ((n >> 16) & 0xff);
			b[2] = (byte) ((n >> 8) & 0xff);
			b[3] = (byte) (n & 0xff);

			return b;
		}

		/* 反转int的字节序 */
		public int ntohl(int n) {
			// Swaps the four bytes: 0x01020304 becomes 0x04030201.
			int i;
			i = n & 0x000000ff;
			i = i << 24;
			i = i | ((n & 0x0000ff00) << 8);
			i = i | ((n & 0x00ff0000) >> 8);
			i = i | ((n & 0xff000000) >> 24);
			return i;
		}

		/* 随机生成数 */
		public int random() {
			// Creates a new Random on every call; any int, negative ones included, can be
			// returned.
			Random random = new Random();
			return random.nextInt();
		}

		/* byte[]转long */
		public long byte2long(byte[] b) {
			// Little-endian: b[0] is the lowest byte, and b must hold at least 8 bytes.
			long s = 0;
			long s0 = b[0] & 0xff;// 最低位
			long s1 = b[1] & 0xff;
			long s2 = b[2] & 0xff;
			long s3 = b[3] & 0xff;
			long s4 = b[4] & 0xff;
			long s5 = b[5] & 0xff;
			long s6 = b[6] & 0xff;
			long s7 = b[7] & 0xff;

			// s0不变
			s1 <<= 8;
			s2 <<= 16;
			s3 <<= 24;
			s4 <<= 8 * 4;
			s5 <<= 8 * 5;
			s6 <<= 8 * 6;
			s7 <<= 8 * 7;
			s = s0 | s1 | s2 | s3 | s4 | s5 | s6 | s7;
			return s;
		}

		/* byte位运算转long */
		public long byteFuckLong(byte[] b) {
			// Treats b as 64 flags, one per bit: b[i] equal to 1 sets bit i, and any other value
			// leaves it clear, so {1, 0, 1, 0, ...} gives 5. b needs at least 64 entries.
			long s = 0;
			for (int i = 0; i < 64; i++) {
				if (b[i] == 1) {
					s += 1L << i;
				}
			}
			return s;
		}
	}

	/**
	 * Tries to reach the device on the local network, only on Wi-Fi and only when diffNetwork does
	 * not report a different network. A remembered private address and port are reused without
	 * traffic; otherwise it multicasts a search and stores the address and ports from the matching
	 * reply. It holds GlobalUtil's lock during the search and releases it before returning.
	 */
	private static boolean WlanConnect(EyeDeviceInfo mDevice) {
		if (getCurrentNetType() != NETWORK_TYPE_WIFI) {
			return false;
		}

		if (!diffNetwork(mDevice)) {
			String addr = mDevice.getPeerintIp();
			int mPort = mDevice.getPeerintPort();
			int mUdpPort = mDevice.getPeerintUdpPort();

			if (addr != null && !addr.equals("")
					&& (mPort > 0 || mUdpPort > 0)) {
				mDevice.setHost(addr);
				// When both ports are known the UDP port wins, because it is set last.
				if (mPort > 0) {
					mDevice.setPort(mPort);
				}
				if (mUdpPort > 0) {
					mDevice.setPort(mUdpPort);
				}

				Log.e("", "has rember Intranet info");
				return true;
			}

			boolean ret = false;
			GlobalUtil.lockAcquire();
			byte[] rec = new byte[1024];
			try {
				byte[] data = GooSearchDeviceRequest(mDevice.getUID());

				DatagramPacket reciveR = new DatagramPacket(rec, 0, rec.length);

				// Bound to the fixed port 23456, so a second search running at the same time fails
				// to bind, which is caught, and returns false.
				datagramSocket = new DatagramSocket(Define.UDP_RECEIVE_PORT);
				// The 1000 ms timeout lets the loop resend the search about every second until the
				// 5000 ms window closes.
				datagramSocket.setSoTimeout(1000);
				InetAddress reciveAddress = InetAddress
						.getByName(Define.GROUP_IP);
				DatagramPacket groupPacket = new DatagramPacket(data,
						data.length, reciveAddress, Define.GROUP_PORT);
				// Three sends up front, plus one after each receive timeout, make up for multicast
				// datagrams that get lost.
				datagramSocket.send(groupPacket);
				datagramSocket.send(groupPacket);
				datagramSocket.send(groupPacket);

				long now = System.currentTimeMillis();
				while (System.currentTimeMillis() - now < 5000) {
					try {
						datagramSocket.receive(reciveR);
					} catch (SocketTimeoutException ste) {
						datagramSocket.send(groupPacket);
						continue;
					}

					rec = reciveR.getData();
					if (rec == null) {
						continue;
					} else {
						byte[] data1 = anlyData(rec,
								(short) Define.GC_SEARCH_DEVICE_RESPONSE);
						if (data1 == null) {
							continue;
						}
						_GooSearchDeviceResponse response = _GooSearchDeviceResponse
								.deserialize(data1, 0);

						String devId = new String(response.deviceId);
						int zero = devId.indexOf(0);
						if (zero != -1)
							devId = devId.substring(0, zero);

						String address = new String(response.addr);
						zero = address.indexOf(0);
						if (zero != -1)
							address = address.substring(0, zero);

						int type = response.type;
						int port = response.bindport;

						// Replies for other ids are skipped and the wait continues.
						if (!devId.equals(mDevice.getUID())) {
							continue;
						}
						// A bindport from 1 to 65534 sets the host, the port and the remembered
						// private port.
						if (!address.equals("") && port > 0 && port < 65535) {
							mDevice.setHost(address);
							mDevice.setPort(port);
							mDevice.setPeerintIp(address);
							mDevice.setPeerintPort(port);
							ret = true;
						}
						// A type from 1 to 65534 overrides the port and is remembered as the
						// private UDP port. Otherwise ret becomes false even when bindport was
						// valid, although host and port stay set.
						if (!address.equals("") && type > 0
								&& type < 65535) {
							mDevice.setHost(address);
							mDevice.setPort(type);
							mDevice.setPeerintIp(address);
							mDevice.setPeerintUdpPort(type);
							ret = true;
						} else {
							ret = false;
						}
						Log.e("", "device info:\n" + " device id:" + devId
								+ "\n" + " address:" + address + "\n"
								+ " type:" + type + "\n" + " port:" + port);
						// Stops at the first reply for this device, whatever ports it carries.
						break;
					}
				}

				Log.e("", "search time:"
						+ (System.currentTimeMillis() - now));

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Closed but not nulled; GooCUdpGetTermAddr and GetTUDPPorterr later assign a new
			// socket.
			if (datagramSocket != null) {
				datagramSocket.disconnect();
				datagramSocket.close();
			}

			GlobalUtil.lockRelease();
			return ret;
		} else {
			return false;
		}

	}

	private static void addSearchDevice(byte[] data) {

		try {
			_GooSearchDeviceResponse search = _GooSearchDeviceResponse
					.deserialize(data, 0);
			String deviceId = new String(search.deviceId);
			String deviceAddr = new String(search.addr);
			int devicePort = search.bindport;
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * True only when GlobalUtil.LocalHost and the device's recorded server IP are both non-empty
	 * and different; a missing value on either side counts as the same network.
	 */
	private static boolean diffNetwork(EyeDeviceInfo device) {

		String address = GlobalUtil.LocalHost;
		String deviceAddress = device.getSydeFenIp();
		Log.e("diffNetwork", "localAddress:" + address + "--deviceAddress:"
				+ deviceAddress);
		if (address == null || deviceAddress == null
				|| address.length() <= 0 || deviceAddress.length() <= 0
				|| address.equals(deviceAddress)) {
			return false;
		}
		Log.e("", "\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u540c\u4e00\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7");

		return true;
	}

	/**
	 * Wi-Fi is checked first, so with both links up the result is Wi-Fi; when neither is connected
	 * the result is NETWORK_TYPE_NONE.
	 */
	private static int getCurrentNetType() {
		ConnectivityManager cm = (ConnectivityManager) ContextUtil
				.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
			Log.d("", "Current net type: " + " WIFI.");
			return NETWORK_TYPE_WIFI;
		} else {
			NetworkInfo info2 = cm
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (info2 != null
					&& info2.getState() == NetworkInfo.State.CONNECTED) {
				Log.d("", "Current net type: " + " MOBILE.");
				return NETWOKR_TYPE_MOBILE;
			}
			Log.e("", "Current net type: " + " NONE.");
			return NETWORK_TYPE_NONE;
		}
	}

	/**
	 * Finds the first message of the given type in a buffer of back-to-back messages, each a
	 * 4-byte header followed by msgLength payload bytes, and returns a copy of that payload.
	 * Returns null when recv is null or nothing matches. Example: 02 A0 50 00 followed by 80 bytes
	 * gives type 0xA002 and the payload recv[4..83].
	 */
	public static byte[] anlyData(byte[] recv, short type) {

		if (recv != null) {
			byte[] data = null;
			int total = recv.length;
			int current = 0;
			boolean flag = false;
			while (total - current >= _GooPacketHeader.GetStructSize()) {
				try {
					// Passing current as len makes deserialize skip to the header at that offset.
					_GooPacketHeader header = _GooPacketHeader.deserialize(
							recv, current);
					current += _GooPacketHeader.GetStructSize();
					int packType = header.msgType;
					int dataLength = header.msgLength;
					// Stops when a length cannot fit: negative (a short above 0x7FFF) or larger
					// than the bytes left. A zero length is allowed, so zero padding is walked one
					// header at a time.
					if (dataLength < 0 || dataLength > total - current) {
						break;
					}
					data = new byte[dataLength];
					System.arraycopy(recv, current, data, 0, data.length);
					// Both sides are sign-extended shorts, so 0xA002 matches itself as -24574.
					if (packType == type) {
						flag = true;
						break;
					}
					current += dataLength;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (!flag) {
				return null;
			} else {
				return data;
			}
		} else {
			return null;
		}
	}

	/**
	 * Builds GCUDP_GET_T_ADDR_REQUEST with the id copy of GooQueryStatusRequest, here bounded by
	 * Define.ID_LEN.
	 */
	public static byte[] GooGetTUDPPortRequest(String devID) {

		_GooGetTUDPPortRequest request = new _GooGetTUDPPortRequest();
		byte[] b = devID.getBytes();
		int i = 0;
		while (i < devID.length()) {
			request.deviceId[i] = (byte) b[i];
			i++;
		}

		if (devID.length() < Define.ID_LEN) {
			request.deviceId[devID.length()] = 0;
		}

		_GooPacketHeader header = new _GooPacketHeader();
		header.msgType = Define.GCUDP_GET_T_ADDR_REQUEST;
		header.msgLength = (short) _GooGetTUDPPortRequest.GetStructSize();

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream das = new DataOutputStream(os);

		try {

			das.write(header.serialize());
			das.write(request.serialize());

			das.close();
			os.close();
			return os.toByteArray();

		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Asks the server at ip and port over UDP for an address to use for device, and stores it as
	 * the device's host and port. Holds GlobalUtil's lock for the whole exchange and closes
	 * datagramSocket on every path. Returns true only when a GCUDP_GET_T_ADDR_RESPONSE is found.
	 */
	public static boolean GetTUDPPorterr(EyeDeviceInfo device, String ip,
			int port) {
		GlobalUtil.lockAcquire();

		boolean ret = false;
		byte[] rec = new byte[1024];
		try {
			byte[] data = GooGetTUDPPortRequest(device.getUID());
			DatagramPacket reciveR = new DatagramPacket(rec, 0, rec.length);
			datagramSocket = new DatagramSocket();
			datagramSocket.setSoTimeout(3000);

			InetAddress reciveAddress = InetAddress.getByName(ip);
			// Connecting restricts the socket to this peer, so the outgoing packet needs no
			// address and datagrams from other sources are not received.
			datagramSocket.connect(reciveAddress, port);

			DatagramPacket groupPacket = new DatagramPacket(data, data.length);

			// Up to five send-and-receive tries with a 3000 ms timeout each, about 15 s at most;
			// the first datagram received ends the loop.
			int j = 5;

			byte[] buffer = null;
			while (j > 0) {
				j--;
				try {
					datagramSocket.send(groupPacket);
					datagramSocket.receive(reciveR);
					buffer = reciveR.getData();
					break;
				} catch (Exception e) {
					Log.e("GetTUDPPort", "recv fail");
					continue;
				}
			}
			if (buffer == null) {
				ret = false;
			} else {
				Log.e(TAG, "GetTUDPPort request return data");
				byte[] data1 = anlyData(buffer,
						(short) Define.GCUDP_GET_T_ADDR_RESPONSE);
				if (data1 == null) {
					ret = false;
				} else {
					_GooGetTUDPPortResponse request = _GooGetTUDPPortResponse
							.deserialize(data1, 0);

					String devId = new String(request.deviceId);
					int zero = devId.indexOf(0);
					if (zero != -1)
						devId = devId.substring(0, zero);

					String address = new String(request.IP);
					zero = address.indexOf(0);
					if (zero != -1)
						address = address.substring(0, zero);

					// The port parameter is reused to hold the port from the reply.
					port = request.port;

					Log.e("", "udt info:\n" + " device id:" + devId + "\n"
							+ " address:" + address + "\n" + " port:" + port);

					device.setHost(address);
					device.setPort(port);
					ret = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (datagramSocket != null) {
			datagramSocket.disconnect();
			datagramSocket.close();
		}
		GlobalUtil.lockRelease();
		return ret;
	}

	/**
	 * Drops every earlier entry and makes socket the only user.
	 */
	public void resetConnect(EyeSocket socket) {
		if (socketList != null) {
			socketList.clear();
		} else {
			socketList = new LinkedList<EyeSocket>();
		}
		socketList.add(socket);
	}

	/**
	 * EyeSocket objects sharing the punched udt socket; closePUNCHSocket2 closes udt and releases
	 * the lock when the last one is removed.
	 */
	LinkedList<EyeSocket> socketList;

	/**
	 * Duplicates are kept; LinkedList.remove takes out one occurrence per call, so each add needs
	 * its own removal before the list empties.
	 */
	public void addConnect(EyeSocket socket) {
		if (socketList == null) {
			socketList = new LinkedList<EyeSocket>();
		}

		socketList.add(socket);
	}

	/**
	 * Removes without closing anything, even if the list becomes empty; only closePUNCHSocket2
	 * closes udt.
	 */
	public void removeConnect(EyeSocket socket) {
		if (socketList != null) {
			socketList.remove(socket);
		} else {
			return;
		}
	}

	/**
	 * Releases GlobalUtil's lock only when datagramSocket is non-null; a successful
	 * GooCUdpGetTermAddr and UdpHoleReq sequence leaves both held.
	 */
	public void closePUNCHSocket() {
		if (datagramSocket != null) {
			datagramSocket.disconnect();
			datagramSocket.close();
			datagramSocket = null;
			GlobalUtil.lockRelease();
		}
	}

	/**
	 * Removes socket; if it was present and the list is now empty, closes udt and sockFd and
	 * releases the lock. An absent socket or a null udt leaves everything else as it was.
	 */
	public void closePUNCHSocket2(EyeSocket socket) {
		if (socketList != null) {
			boolean b = socketList.remove(socket);
			if (b) {
				if (socketList.size() <= 0) {
					if (udt != null) {
						udt.UdpClose(sockFd);
						udt.SockExit();

						udt = null;
						GlobalUtil.lockRelease();
						Log.e("sydeFenPack", "close udtTest");
					}

				}
			} else {
				return;
			}
		} else {
			return;
		}
	}

	/**
	 * Each step is tried on its own and failures are ignored, so a half-closed or never-connected
	 * socket still gets closed; nulling mSocket makes the next caller create a new one.
	 */
	public void closeSocket() {
		if (mSocket != null) {
			try {
				mSocket.shutdownInput();
			} catch (Exception e) {

			}
			try {
				mSocket.shutdownOutput();
			} catch (Exception e) {

			}
			try {
				mSocket.close();
			} catch (Exception e) {

			}
			mSocket = null;
		}
	}

	/**
	 * The static socket left open by a successful punch; null after UdpHoleReq fails or
	 * closePUNCHSocket runs.
	 */
	public DatagramSocket getPUNCHSocket() {
		return datagramSocket;

	}

	public int getUdpFd2() {
		return sockFd;
	}

	public void setUdpFd(int fd) {
		sockFd = fd;
	}

	/**
	 * Resolves a name to its literal address for the udt calls; returns an empty string when the
	 * lookup fails.
	 */
	private String hostName2String(String hostName) {
		try {
			return InetAddress.getByName(hostName).getHostAddress();
		} catch (UnknownHostException e) {
			e.printStackTrace();
			return "";
		}
	}

}
