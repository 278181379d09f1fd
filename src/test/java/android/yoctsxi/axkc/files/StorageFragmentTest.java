package android.yoctsxi.axkc.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.fragment.app.FragmentActivity;

import com.dalrevex.clearmaster.utils.DbFileUtils;
import com.dalrevex.common.storage.SDVolume;
import com.dalrevex.common.storage.StorageManager2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.fragment.StorageFragment;
import dramerix.a.activity.detail.FileListActivity;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class StorageFragmentTest {

    @Rule
    public final Closer closer = new Closer();

    @Test
    public void theStorageTabShowsUsedAndFreeSpaceAndOpensTheFileTools() {
        MediaStoreFixture.install();
        FragmentActivity host = closer.add(Robolectric.buildActivity(FragmentActivity.class).setup()).get();
        StorageFragment fragment = new StorageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        SDVolume primary = StorageManager2.getInstance(host, false).getVolumeList(false).get(0);
        long[] sizes = StorageManager2.getInstance(host, false).getVolumeSize(primary);
        assertEquals(DbFileUtils.formatSizeDecimal(sizes[0] - sizes[1]),
                ((TextView) host.findViewById(R.id.size)).getText().toString());
        assertEquals(DbFileUtils.formatSizeDecimal(sizes[1]),
                ((TextView) host.findViewById(R.id.storage_info)).getText().toString());

        host.findViewById(R.id.id_appstroe_main_item_1).performClick();
        Intent photos = shadowOf(host).getNextStartedActivity();
        assertEquals(FileListActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(R.string.photo_m, photos.getIntExtra("name_id", 0));

        host.findViewById(R.id.id_appstroe_main_item_3).performClick();
        Intent bigFiles = shadowOf(host).getNextStartedActivity();
        assertTrue(bigFiles.getDataString(), bigFiles.getDataString().endsWith("pageName=big_file_clean"));
    }
}
