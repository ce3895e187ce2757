/*
 * Stands in for the account (sign-in) service that cloudservice.CloudServiceManager posts to. It keeps
 * no accounts, so it refuses every request: the reply carries the request's msgid + 0x3000 (0xC002 login
 * -> 0xF002) and result 1 (no such account). Point the app at it with
 * -Drxcam.cloud.server=http://127.0.0.1:PORT (CloudServer.start() picks a free port; address() gives it).
 */
package com.dallatia.rxcam.stub;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpServer;

public class CloudServer {

    private final HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    private CloudServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            requests.add(exchange.getRequestURI().getPath());
            Matcher msgid = Pattern.compile("\"msgid\"\\s*:\\s*(\\d+)").matcher(body.toString("UTF-8"));
            int reply = msgid.find() ? Integer.parseInt(msgid.group(1)) + 0x3000 : 0;
            byte[] answer = ("{\"msgid\":" + reply + ",\"result\":1,\"uuid\":\"\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    public static CloudServer start() throws Exception {
        return new CloudServer();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The paths asked for, in order. */
    public List<String> requests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }
}
