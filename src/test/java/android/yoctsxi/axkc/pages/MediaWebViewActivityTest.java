package android.yoctsxi.axkc.pages;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.media.RingtoneManager;
import android.os.Environment;
import android.provider.Settings;
import android.yoctsxi.axkc.files.MediaStoreFixture;

import dramerix.activity.MediaWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MediaWebViewActivityTest {

    /** The media store takes no row for the downloaded ring (its insert gives null): the alarm sound stays, and the page says so. */
    @Test
    public void aRingTheMediaStoreDoesNotTakeKeepsTheAlarmSound() throws Exception {
        MediaStoreFixture.install();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.System.putString(resolver, Settings.System.ALARM_ALERT, "content://media/internal/audio/media/7");
        File ring = MediaStoreFixture.add(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_ALARMS), "bell.mp3"), 1024);

        MediaWebViewActivity page = Robolectric.buildActivity(MediaWebViewActivity.class).get();
        page.setRing(ring.getAbsolutePath(), ring.getName(), RingtoneManager.TYPE_ALARM);

        assertEquals("content://media/internal/audio/media/7", Settings.System.getString(resolver, Settings.System.ALARM_ALERT));
        assertEquals("铃声设置失败", ShadowToast.getTextOfLatestToast());
    }
}
