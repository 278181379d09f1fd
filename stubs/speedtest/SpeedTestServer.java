// Stand-in for the speed test's download servers (the test file the speed pages download, which
// can't be had here): a small HTTP server on 127.0.0.1. GET of any path sends a file of `size`
// bytes at about `bytesPerSecond` (a line rate, as a remote link would have). Every byte sent is handed to the listener as the running total, so a host can count
// it as received traffic. The app reaches it through the setting speed.test.server
// (app.presenter.NetSpeedPresenter.speedTestServer()).
package speedtest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.LongConsumer;

public class SpeedTestServer implements AutoCloseable {
    private final ServerSocket serverSocket;
    private final long size;
    private final long bytesPerSecond;
    private final AtomicLong sent = new AtomicLong();
    private volatile LongConsumer onSent;
    /** The open connections and the thread that serves each. */
    private final Map<Socket, Thread> connections = new ConcurrentHashMap<>();

    public SpeedTestServer(int port, long size, long bytesPerSecond) throws IOException {
        this.serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        this.size = size;
        this.bytesPerSecond = bytesPerSecond;
        Thread acceptor = new Thread(this::acceptLoop, "speed-test-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Base URL of this server, e.g. http://127.0.0.1:8089 */
    public String url() {
        return "http://127.0.0.1:" + serverSocket.getLocalPort();
    }

    public long bytesSent() {
        return sent.get();
    }

    public void setOnSent(LongConsumer listener) {
        onSent = listener;
    }

    /**
     * Stops listening, closes every open connection and waits for their threads to end, so that no
     * byte is sent or counted once this returns.
     */
    @Override
    public void close() throws IOException {
        serverSocket.close();
        for (Map.Entry<Socket, Thread> connection : connections.entrySet()) {
            connection.getKey().close();
            try {
                connection.getValue().join(5000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread worker = new Thread(() -> serve(socket), "speed-test-connection");
                worker.setDaemon(true);
                connections.put(socket, worker);
                if (serverSocket.isClosed()) {
                    // closed while this one was accepted
                    connections.remove(socket);
                    socket.close();
                    return;
                }
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            String requestLine = readLine(in);
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                // headers are not needed
            }
            if (requestLine == null) {
                return;
            }
            if (!requestLine.startsWith("GET")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                        .getBytes(StandardCharsets.US_ASCII));
                return;
            }
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: " + size
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            sendBody(out);
        } catch (IOException ignored) {
            // the client stopped reading (a test is cut off after a few seconds), or the server closed
        } finally {
            connections.remove(socket);
        }
    }

    /** Sends size bytes in chunks of about 1/50 s of the line rate, waiting to keep the rate. */
    private void sendBody(OutputStream out) throws IOException {
        int chunk = (int) Math.max(1024, Math.min(1 << 16, bytesPerSecond / 50));
        byte[] buffer = new byte[chunk];
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = (byte) (i * 31 + 7);
        }
        long start = System.nanoTime();
        long done = 0;
        while (done < size) {
            int n = (int) Math.min(buffer.length, size - done);
            out.write(buffer, 0, n);
            done += n;
            long total = sent.addAndGet(n);
            LongConsumer listener = onSent;
            if (listener != null) {
                listener.accept(total);
            }
            long due = start + done * 1_000_000_000L / bytesPerSecond;
            long wait = due - System.nanoTime();
            if (wait > 0) {
                try {
                    Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                int len = sb.length();
                return len > 0 && sb.charAt(len - 1) == '\r' ? sb.substring(0, len - 1) : sb.toString();
            }
            sb.append((char) c);
        }
        return sb.length() == 0 ? null : sb.toString();
    }
}
