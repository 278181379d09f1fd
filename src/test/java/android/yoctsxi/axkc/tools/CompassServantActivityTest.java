package android.yoctsxi.axkc.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.yoctsxi.axkc.R;

import dramerix.a.activity.CompassServantActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

import java.time.Duration;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class CompassServantActivityTest {

    @Rule
    public final Closer closer = new Closer();

    @After
    public void clearMicrophone() {
        ShadowAudioRecord.clearSource();
    }

    /** A microphone whose loudest sample in every read is the given one. */
    private static void microphonePeak(short peak) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                for (int i = 0; i < sizeInShorts; i++) {
                    audioData[offsetInShorts + i] = (short) (i % 2 == 0 ? peak / 2 : -peak);
                }
                return sizeInShorts;
            }
        });
    }

    private ActivityController<CompassServantActivity> startWithPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return closer.add(Robolectric.buildActivity(CompassServantActivity.class).setup());
    }

    @Test
    public void showsTheSoundLevelOfTheMicrophone() {
        microphonePeak((short) 1000);
        ActivityController<CompassServantActivity> controller = startWithPermissions();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));

        // 20 * log10(1000) = 60 dB.
        assertEquals("60 dB", controller.get().findViewById(R.id.compass_servant).getContentDescription().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void silenceLeavesTheNeedleAtZero() {
        microphonePeak((short) 0);
        ActivityController<CompassServantActivity> controller = startWithPermissions();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals("0 dB", controller.get().findViewById(R.id.compass_servant).getContentDescription().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void asksOnceWhenTheUserDeniesThePermissions() {
        ActivityController<CompassServantActivity> controller = closer.add(Robolectric.buildActivity(CompassServantActivity.class).setup());
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // the user denies: the permission screen closes and the page comes back
        controller.pause().resume();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
