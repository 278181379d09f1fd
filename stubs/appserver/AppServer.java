// Stand-in for the app's own server (the one at the setting fraud.base.url, which is
// AdSceneMapper.ShowWay.BASE_URL), which can't be had here: a small HTTP server on 127.0.0.1.
// A POST to /clean-master/router/NAME or /yy-rc/router/NAME answers
// {"resp_status":"1000","resp_info":"ok","resp_data":...} with the contents of the data file NAME.json
// (stubs/appserver/ unless another folder is given), read at each call; a path with no data file is a
// report, taken and answered accepted (no resp_data). Parameters come as the "sign" header, which the
// stand-in NativeLib leaves plain; the server reads none of them.
package appserver;

import com.obrinex.fraud.AdSceneMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class AppServer implements AutoCloseable {
    /** The data files of the project, relative to its folder (the working folder of the build). */
    public static final File DATA = new File("stubs/appserver");

    private final HttpServer server;
    private final File data;

    /** Serves the files in data at the port of fraud.base.url. */
    public AppServer(File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(AdSceneMapper.ShowWay.BASE_URL).getPort()), 0);
        server.createContext("/clean-master/router/", this::answer);
        server.createContext("/yy-rc/router/", this::answer);
        server.start();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(data, path.substring(path.lastIndexOf('/') + 1) + ".json");
        String body;
        int status = 200;
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
            body = "";
        } else if (file.isFile()) {
            body = "{\"resp_status\":\"1000\",\"resp_info\":\"ok\",\"resp_data\":"
                    + new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) + "}";
        } else {
            body = "{\"resp_status\":\"1000\",\"resp_info\":\"ok\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
