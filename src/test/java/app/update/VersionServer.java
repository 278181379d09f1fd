package app.update;

import com.obrinex.fraud.AdSceneMapper;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

/**
 * Local replacement for the app's version server (the app's own server can't be had here): an HTTP
 * server on this machine at the port of the fraud.base.url setting (AdSceneMapper.ShowWay.BASE_URL).
 * A signed POST to the version call answers with the release it publishes, in the UpdateBean shape
 * that AppVersionPresenter parses; an unsigned one is refused.
 */
public final class VersionServer implements AutoCloseable {
    private final HttpServer server;
    private volatile long versionCode;
    private volatile String versionName;

    public VersionServer() throws IOException {
        URI base = URI.create(AdSceneMapper.ShowWay.BASE_URL);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", base.getPort()), 0);
        server.createContext("/clean-master/router/appVersionUpdate", exchange -> {
            boolean signed = "POST".equals(exchange.getRequestMethod())
                    && exchange.getRequestHeaders().getFirst("sign") != null;
            String body = signed
                    ? "{\"resp_status\":\"1000\",\"resp_info\":\"ok\",\"resp_data\":{\"versionCode\":" + versionCode
                    + ",\"versionName\":\"" + versionName + "\",\"downloadUrl\":\"" + base.resolve("/app.apk")
                    + "\",\"updateLog\":\"\",\"isForce\":0}}"
                    : "{\"resp_status\":\"4001\",\"resp_info\":\"unsigned\"}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    /** The release this server publishes. */
    public void publish(long versionCode, String versionName) {
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
