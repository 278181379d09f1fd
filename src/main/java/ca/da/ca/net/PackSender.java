package ca.da.ca.net;

import ca.da.ca.fa.SendRateLimiter;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Posts a pack to the server. */
public final class PackSender {
    private PackSender() {
    }

    /**
     * Posts the gzip pack to each address in turn until one answers, and gives its HTTP status;
     * -1 when none answers. A "sample_rate" header of the answer becomes the limiter's rate.
     */
    public static int send(String[] urls, byte[] pack, SendRateLimiter limiter) {
        for (String url : urls) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setConnectTimeout(10_000);
                connection.setReadTimeout(10_000);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                connection.setRequestProperty("Content-Encoding", "gzip");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(pack);
                }
                int status = connection.getResponseCode();
                String rate = connection.getHeaderField("sample_rate");
                if (rate != null && limiter != null) {
                    try {
                        limiter.rate = Integer.parseInt(rate.trim());
                    } catch (NumberFormatException ignored) {
                        // A malformed rate leaves the limiter as it is.
                    }
                }
                return status;
            } catch (IOException e) {
                // The next address is tried.
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        return -1;
    }

    /** The server asks the sender to back off (429 too many requests, 503 unavailable). */
    public static boolean isFinal(int status) {
        return status == 429 || status == 503;
    }
}
