package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import dramerix.view.UpdateProgressView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testing.Closer;

/**
 * The update popup: it shows the version and the notes, confirm starts the download and, once the
 * download is there, installs it; cancel closes it. A forced update offers no cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatePopupTest {

    @Rule
    public final Closer closer = new Closer();

    private final List<String> calls = new ArrayList<>();

    private UpdatePopup show(boolean force) {
        Activity activity = closer.add(Robolectric.buildActivity(Activity.class).setup()).get();
        UpdatePopup popup = new UpdatePopup(activity, "2.1.0", "修复已知问题\\n提升清理速度", 1000,
                () -> calls.add("dismissed"), new UpdatePopup.UpdatePopupListener() {
                    @Override
                    public void onStartDownload(TextView confirmView, View cancelView, TextView waitView,
                                                UpdateProgressView progressView) {
                        calls.add("download");
                    }

                    @Override
                    public void onUpdateInstall() {
                        calls.add("install");
                    }
                }, force);
        popup.show();
        return popup;
    }

    @Test
    public void confirmDownloadsThenInstallsAndCancelCloses() {
        UpdatePopup popup = show(false);
        View content = popup.getContentView();
        assertEquals("v2.1.0", ((TextView) content.findViewById(R.id.version_tv)).getText().toString());
        assertEquals("修复已知问题\n提升清理速度", ((TextView) content.findViewById(R.id.update_info_tv)).getText().toString());

        content.findViewById(R.id.confirm_tv).performClick();
        popup.downloaded = true;
        content.findViewById(R.id.confirm_tv).performClick();
        content.findViewById(R.id.cancel_tv).performClick();

        assertEquals(Arrays.asList("download", "install", "dismissed"), calls);
        assertFalse(popup.isShowing());
    }

    @Test
    public void aForcedUpdateHasNoCancel() {
        UpdatePopup popup = show(true);
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.cancel_tv).getVisibility());
    }
}
