/*
 * Stand-in for the DDNS lookup servers that com.dallatia.rxcam.util.DDNSHttpQuery asks for the
 * address of a device ID (P2P type 0, IDs "sn..." and "ur..."). A JDK HttpServer on 127.0.0.1 (a
 * free port) answers GET /queryinfo.php?DevID=ID and /get_info?dev_id=ID from its own table,
 * stubs/ddns.properties (or -Drxcam.ddns=FILE): ID = ip:port. The answer is what DDNSHttpQuery
 * parses: three leading bytes (a UTF-8 byte order mark, which it skips), then XML with result,
 * RemoteIP, LocalIP, MediaPort and ChannelNum; an unknown ID gets result "Error". start() sets the
 * system property rxcam.ddns.server, which DDNSHttpQuery reads in place of the outside servers.
 */
package com.dallatia.rxcam.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class DdnsServer {
    public static final String SERVER_PROPERTY = "rxcam.ddns.server";
    private static HttpServer server;

    /** Starts the server once (per class loader) and points DDNSHttpQuery at it. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the DDNS stand-in", e);
        }
        server.createContext("/queryinfo.php", ex -> answer(ex, "DevID"));
        server.createContext("/get_info", ex -> answer(ex, "dev_id"));
        server.start();
        System.setProperty(SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** The registered IDs, read on each lookup so a run can change the file. */
    static Properties table() {
        Properties p = new Properties();
        File file = new File(System.getProperty("rxcam.ddns", "stubs/ddns.properties"));
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                p.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + file.getAbsolutePath(), e);
            }
        }
        return p;
    }

    private static void answer(HttpExchange ex, String key) throws IOException {
        String id = null;
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(key + "=")) {
                id = URLDecoder.decode(pair.substring(key.length() + 1), "UTF-8");
            }
        }
        String address = id == null ? null : table().getProperty(id);
        String body;
        if (address == null || !address.contains(":")) {
            body = "<DDNS><result>Error: unknown ID</result></DDNS>";
        } else {
            String ip = address.substring(0, address.lastIndexOf(':')).trim();
            String port = address.substring(address.lastIndexOf(':') + 1).trim();
            int channels = 0;
            for (FakeDevice d : FakeDevice.load()) {
                if (d.ip.equals(ip) && String.valueOf(d.port).equals(port)) {
                    channels = d.channels;
                }
            }
            body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><DDNS><result>OK</result><RemoteIP>" + ip
                    + "</RemoteIP><LocalIP>" + ip + "</LocalIP><MediaPort>" + port + "</MediaPort><ChannelNum>"
                    + channels + "</ChannelNum></DDNS>";
        }
        byte[] xml = body.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[xml.length + 3];
        out[0] = (byte) 0xEF;
        out[1] = (byte) 0xBB;
        out[2] = (byte) 0xBF;
        System.arraycopy(xml, 0, out, 3, xml.length);
        ex.getResponseHeaders().set("Content-Type", "text/xml");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
