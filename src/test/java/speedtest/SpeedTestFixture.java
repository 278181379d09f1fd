package speedtest;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowTrafficStats;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * (Outside the android.* packages, whose classes Robolectric instruments: its clock here is the real
 * one.) The speed test's network for a test: the local download server (stubs/speedtest) on a free port,
 * named by the speed.test.server setting, whose sent bytes are the device's received-bytes counter
 * (TrafficStats), as on a phone where the download is the traffic.
 */
public final class SpeedTestFixture implements AutoCloseable {
    public final SpeedTestServer server;

    public SpeedTestFixture(long bytesPerSecond) throws Exception {
        ShadowTrafficStats.setTotalRxBytes(0);
        server = new SpeedTestServer(0, 64L << 20, bytesPerSecond);
        server.setOnSent(total -> ShadowTrafficStats.setTotalRxBytes((int) Math.min(Integer.MAX_VALUE, total)));
        System.setProperty("speed.test.server", server.url());
    }

    /**
     * Runs the main looper until the condition holds or the time is up, its clock moving with real
     * time (the download and its sampling timer run in real time) and never ahead of it (Robolectric
     * moves the clock on by itself for each frame it draws).
     */
    public static boolean runUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long start = System.nanoTime();
        long appStart = SystemClock.uptimeMillis();
        long ran = 0;
        while (ran < timeoutMs) {
            ran = (System.nanoTime() - start) / 1_000_000L;
            long appRan = SystemClock.uptimeMillis() - appStart;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, ran - appRan)));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    @Override
    public void close() throws Exception {
        System.clearProperty("speed.test.server");
        // its connections too: an earlier page's download must not count in the next test
        server.close();
        ShadowTrafficStats.restoreDefaults();
    }
}
