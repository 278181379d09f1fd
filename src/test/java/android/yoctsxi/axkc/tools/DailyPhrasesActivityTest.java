package android.yoctsxi.axkc.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import dramerix.a.activity.DailyPhrasesActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.List;

import appserver.AppServer;
import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class DailyPhrasesActivityTest {

    @Rule
    public final Closer closer = new Closer();

    private static final List<String> BUNDLED = Arrays.asList(
            "每天进步一点点，日子就会亮一点点。", "先把今天过好，明天自然会来。", "慢一点也没关系，别停下就好。");

    @Before
    public void offline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /** The bundled phrases are read on the io scheduler and shown on the main thread. */
    private static String waitForPhrase(TextView view, String previous) throws InterruptedException {
        for (int i = 0; i < 100 && view.getText().toString().equals(previous); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view.getText().toString();
    }

    @Test
    public void offlineShowsTheBundledPhrasesOneByOneAndCopiesTheShownOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailyPhrasesActivity.class)
                .putExtra("type", "一日一语");
        DailyPhrasesActivity activity = closer.add(Robolectric.buildActivity(DailyPhrasesActivity.class, intent).setup()).get();
        TextView content = activity.findViewById(R.id.content);

        String first = waitForPhrase(content, "");
        assertEquals(BUNDLED.get(0), first);
        assertEquals("一日一语", ((TextView) activity.findViewById(R.id.tv_mTitle)).getText().toString());

        activity.findViewById(R.id.ll_next).performClick();
        assertEquals(BUNDLED.get(1), content.getText().toString());

        activity.findViewById(R.id.ll_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(BUNDLED.get(1), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aServedBatchOfThreeStartsOverAfterItsLastPhrase() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        try (AppServer server = new AppServer(AppServer.DATA)) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailyPhrasesActivity.class)
                    .putExtra("type", "一日一语");
            DailyPhrasesActivity activity = closer.add(Robolectric.buildActivity(DailyPhrasesActivity.class, intent).setup()).get();
            TextView content = activity.findViewById(R.id.content);
            assertEquals("千里之行，始于足下。", waitForPhrase(content, ""));

            activity.findViewById(R.id.ll_next).performClick();
            activity.findViewById(R.id.ll_next).performClick();
            assertEquals("业精于勤，荒于嬉。", content.getText().toString());
            activity.findViewById(R.id.ll_next).performClick();
            assertEquals("千里之行，始于足下。", waitForPhrase(content, "业精于勤，荒于嬉。"));
        }
    }

    @Test
    public void theThumbAddsOneLikePerPhrase() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailyPhrasesActivity.class)
                .putExtra("type", "甜言蜜语");
        DailyPhrasesActivity activity = closer.add(Robolectric.buildActivity(DailyPhrasesActivity.class, intent).setup()).get();
        TextView count = activity.findViewById(R.id.count);
        // Draws above 10000 show "9999+", which the thumb leaves alone: draw until a number shows.
        while (count.getText().toString().equals("9999+")) {
            activity.findViewById(R.id.ll_next).performClick();
        }
        int likes = Integer.parseInt(count.getText().toString());
        activity.findViewById(R.id.iv_finger).performClick();
        activity.findViewById(R.id.iv_finger).performClick();
        assertEquals(String.valueOf(likes + 1), count.getText().toString());
    }
}
