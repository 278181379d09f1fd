package android.yoctsxi.axkc.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.RecyclerView;

import com.obrinex.fraud.utils.AppConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cleaner.adapter.AppManagerAdapter;
import dramerix.a.activity.AppManagerActivity;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class AppManagerActivityTest {

    @Rule
    public final Closer closer = new Closer();

    private final Application app = RuntimeEnvironment.getApplication();

    private void install(String pkg, String label, int uid, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = uid;
        info.applicationInfo.flags = flags;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The list is built on the io thread and shown on the main one. */
    private static void settle(TextView head, String expected) {
        for (int i = 0; i < 100 && !expected.contentEquals(head.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void listsTheUserAppsAndTheirUninstallGoesThroughTheSystem() {
        AppConfig.setPrivacyAccepted(true);
        install("com.example.notes", "Notes", 10101, 0);
        install("com.example.maps", "Maps", 10102, 0);
        install("com.example.preloaded", "Preloaded", 10103, ApplicationInfo.FLAG_SYSTEM);
        install("com.example.core", "Core", 1000, 0);

        AppManagerActivity.start(app, 0);
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<AppManagerActivity> controller = closer.add(Robolectric.buildActivity(AppManagerActivity.class, started).setup());
        AppManagerActivity activity = controller.get();
        TextView head = activity.findViewById(R.id.head);
        settle(head, app.getString(R.string.find_app, 2));

        assertEquals(app.getString(R.string.find_app, 2), head.getText().toString());
        RecyclerView list = activity.findViewById(R.id.list);
        AppManagerAdapter adapter = (AppManagerAdapter) list.getAdapter();
        assertEquals(2, adapter.getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        String pkg = adapter.getItems().get(0).path;
        assertEquals(app.getString(R.string.uninstall), ((TextView) row.itemView.findViewById(R.id.open)).getText().toString());

        row.itemView.findViewById(R.id.open).performClick();
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertNotNull(uninstall);
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + pkg, uninstall.getDataString());

        // The system removes the package and tells the page, which drops its row.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adapter.getItemCount());
        assertEquals(app.getString(R.string.find_app, 1), head.getText().toString());
    }
}
