package app.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import speedtest.SpeedTestFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetSpeedPresenterTest {

    static class Recorder implements ProgressListener {
        final List<Integer> samples = new ArrayList<>();
        Integer result;
        boolean failed;

        @Override
        public void onStart(int speed) {
            samples.add(speed);
        }

        @Override
        public void setProgress(int speed) {
            if (result == null) {
                result = speed;
            }
        }

        @Override
        public void onFinish() {
            failed = true;
        }
    }

    @Test
    public void measuresTheDownloadRateInKbps() throws Exception {
        // 512 KB/s from the server is 512 KB * 8 = 4096 kbit/s
        try (SpeedTestFixture net = new SpeedTestFixture(512 * 1024)) {
            Recorder recorder = new Recorder();
            NetSpeedPresenter presenter = new NetSpeedPresenter(recorder);
            presenter.startDownload(NetSpeedPresenter.speedTestServer() + "/distributions/gradle-6.5-all.zip");
            assertTrue(SpeedTestFixture.runUntil(() -> recorder.result != null, 10_000));
            presenter.stopDownload();
            assertTrue("samples " + recorder.samples, recorder.samples.size() >= 5);
            assertTrue("speed " + recorder.result, recorder.result > 2800 && recorder.result < 5500);
            assertTrue(net.server.bytesSent() > 3 * 512 * 1024 * 8 / 10);
        }
    }

    @Test
    public void noServerEndsWithTheFailureCallback() throws Exception {
        Recorder recorder = new Recorder();
        NetSpeedPresenter presenter = new NetSpeedPresenter(recorder);
        // nothing listens on port 9 of this machine
        presenter.startDownload("http://127.0.0.1:9/file");
        assertTrue(SpeedTestFixture.runUntil(() -> recorder.failed, 10_000));
        presenter.stopDownload();
        assertEquals(null, recorder.result);
    }
}
