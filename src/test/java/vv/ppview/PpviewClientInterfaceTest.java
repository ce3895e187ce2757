/*
 * Tests login against a JDK HttpServer on loopback that queues each request body and answers 200.
 * SetAppInfo points the client at that server, and the login callback delivers the HTTP status to
 * a queue. The test then rebuilds the signature from the posted fields and compares it with the
 * key the client sent.
 */
package vv.ppview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vv.tool.tool.tool_md5;

/** Login: the client posts a signed c2s.LoginBean to the web server and reports its answer. */
@RunWith(RobolectricTestRunner.class)
public class PpviewClientInterfaceTest {
    @Test
    public void loginPostsSignedRequestAndReportsAnswer() throws Exception {
        BlockingQueue<String> posted = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            posted.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends the 200 with an empty body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            PpviewClientInterface client = PpviewClientInterface.getInstance();
            assertTrue(client.SetAppInfo(url, "appkey1", "secret1", url, "127.0.0.1", 0, "", null));
            BlockingQueue<Integer> answers = new LinkedBlockingQueue<>();
            client.SetOnC2sLoginCallback(answers::add);

            // A return of 0 only means the request was started; the status arrives later through
            // the callback, so the queue is polled.
            assertEquals(0, client.c2s_login_fun("alice", "pw"));

            assertEquals(Integer.valueOf(200), answers.poll(10, TimeUnit.SECONDS));
            JsonObject req = JsonParser.parseString(posted.poll(1, TimeUnit.SECONDS)).getAsJsonObject();
            assertEquals("c2s.LoginBean", req.get("msg").getAsString());
            assertEquals("alice", req.get("user").getAsString());
            // The signed text joins, with "|": message, app key, timestamp, secret, the password's
            // MD5, then the constants and fields shown. Timestamp, system_ver and lang are read
            // back from the request, so the test fixes none of them.
            String signed = "c2s.LoginBean|appkey1|" + req.get("timestamp").getAsLong() + "|secret1|"
                    + tool_md5.getMD5Str("pw") + "|1|" + req.get("system_ver").getAsString() + "|"
                    + req.get("lang").getAsInt() + "|1";
            assertEquals(tool_md5.getMD5Str(signed), req.get("key").getAsString());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
