package ca.da.ca.eventverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import ca.da.ca.fa.SendRateLimiter;
import ca.da.ca.fa.SenderConfig;
import ca.da.ca.ja.EventBatcher;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The event sender's pass against a server on this machine (its address is the send_urls setting). */
@RunWith(RobolectricTestRunner.class)
public class EventSenderTest {
    private HttpServer server;
    private final AtomicInteger posts = new AtomicInteger();
    private volatile int answer = 200;
    private final List<JSONObject> queue = new ArrayList<>();
    private SharedPreferences prefs;
    private EventContext context;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pack", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                while (in.read() != -1) { }
            }
            posts.incrementAndGet();
            exchange.sendResponseHeaders(answer, -1);
            exchange.close();
        });
        server.start();
        Context app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("event_sender_test", Context.MODE_PRIVATE);
        context = newContext(app, 1);
    }

    private EventContext newContext(Context app, int sendMode) throws Exception {
        SenderConfig config = new SenderConfig(app, "10001", sendMode);
        config.put("send_urls", new JSONArray().put("http://127.0.0.1:" + server.getAddress().getPort() + "/pack"));
        // Drop rate 0: no pack is held back.
        return new EventContext(config, new SendRateLimiter(prefs, 10_000L, 100, 0), new EventBatcher(queue));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void queue(String event) throws Exception {
        queue.add(new JSONObject().put("event", event));
    }

    @Test
    public void aPackOfASessionGoesToTheServerAndIsDone() throws Exception {
        queue("launch");
        queue("clean_click");

        assertTrue(new EventSender(context).sendEvents());

        assertEquals(1, posts.get());
        assertTrue(queue.isEmpty());
        assertTrue(context.getBatcher().pollPending().isEmpty());
    }

    @Test
    public void aBackOffAnswerKeepsThePackAndStepsTheSenderDownOneLevel() throws Exception {
        answer = 503;
        queue("launch");

        EventSender sender = new EventSender(context);
        sender.sendEvents();

        assertEquals(1, sender.downgrader.level);
        assertEquals(1, prefs.getInt("sender_downgrade_index", 0));
        assertEquals(1, context.getBatcher().pollPending().size());
    }

    @Test
    public void aPackWithoutALaunchIsDroppedWithoutASend() throws Exception {
        queue("clean_click");

        new EventSender(context).sendEvents();

        assertEquals(0, posts.get());
        assertTrue(context.getBatcher().pollPending().isEmpty());
    }

    @Test
    public void sendModeZeroSendsNothing() throws Exception {
        EventContext off = newContext(RuntimeEnvironment.getApplication(), 0);
        queue("launch");

        assertFalse(new EventSender(off).sendEvents());
        assertEquals(0, posts.get());
        assertEquals(1, queue.size());
    }
}
