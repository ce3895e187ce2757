/*
 * Stands in for the TK push server (the app's PushRegisterIntentService names an outside address
 * for it): a JDK HttpServer on 127.0.0.1 serving /tpns/apns.php. start() points the app at it
 * through the system property "tpns.server". It keeps what it is sent:
 *   cmd=reg_client&token=T&appid=A&dev=0&imei=I  -> T becomes a known client
 *   cmd=reg_mapping&token=T&uid=U&appid=A&imei=I -> device U pushes to client T (T must be known)
 *   cmd=unreg_mapping&uid=U&token=T&appid=A      -> the mapping is removed (it must exist)
 */
package com.dallatia.rxcam.stub;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.sun.net.httpserver.HttpServer;

public final class PushServer {

    private static HttpServer server;
    private static final Set<String> clients = new HashSet<String>();
    /** uid (device push id) -> client tokens it pushes to. */
    private static final Map<String, Set<String>> mappings = new HashMap<String, Set<String>>();

    private PushServer() {
    }

    /** Starts the server (once) with nothing registered, and points the app at it. Returns host:port. */
    public static synchronized String start() throws IOException {
        clients.clear();
        mappings.clear();
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/tpns/apns.php", exchange -> {
                String answer = handle(query(exchange.getRequestURI().getRawQuery()));
                byte[] body = answer.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
        }
        String address = "127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("tpns.server", address);
        return address;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The client tokens that device push id uid is mapped to (empty when none). */
    public static synchronized Set<String> mappings(String uid) {
        Set<String> tokens = mappings.get(uid);
        return tokens == null ? new HashSet<String>() : new HashSet<String>(tokens);
    }

    private static synchronized String handle(Map<String, String> q) {
        String cmd = q.get("cmd"), token = q.get("token"), uid = q.get("uid");
        if ("reg_client".equals(cmd) && token != null && !"null".equals(token)) {
            return clients.add(token) ? "Client registered successfully" : "Client updated successfully";
        }
        if ("reg_mapping".equals(cmd) && uid != null && clients.contains(token)) {
            Set<String> tokens = mappings.get(uid);
            if (tokens == null) {
                mappings.put(uid, tokens = new HashSet<String>());
            }
            return tokens.add(token) ? "Mapping registered successfully" : "Mapping updated successfully";
        }
        if ("unreg_mapping".equals(cmd) && mappings.containsKey(uid) && mappings.get(uid).remove(token)) {
            if (mappings.get(uid).isEmpty()) {
                mappings.remove(uid);
            }
            return "Mapping unregistered successfully";
        }
        return "Cannot found device or client";
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }
}
