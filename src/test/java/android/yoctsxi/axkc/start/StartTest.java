package android.yoctsxi.axkc.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.yoctsxi.axkc.R;

import com.dalrevex.clearmaster.utils.garbage.GarbageBean;
import com.dalrevex.common.cache.RedundancyGroupData;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cleaner.data.FileDataHelper;

import testing.Closer;

/** The start: launcher splash, privacy notice, home screen with the shipped flavour's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final TemporaryFolder userFiles = new TemporaryFolder();

    @Rule
    public final Closer closer = new Closer();

    @Test
    public void agreeingToThePrivacyNoticeOpensTheHomeWithItsTabs() {
        AppDriver driver = closer.add(new AppDriver());
        Activity splash = driver.launch();
        assertEquals("dramerix.a.activity.SplashActivityNew", splash.getClass().getName());
        assertNotNull("privacy notice", driver.shownDialog());

        Activity home = driver.click("tv_confirm");
        assertEquals("dramerix.a.activity.MindClearActivity", home.getClass().getName());
        TabLayout tabs = home.findViewById(R.id.tablayout);
        assertEquals(4, tabs.getTabCount());
    }

    @Test
    public void refusingThePrivacyNoticeClosesTheApp() {
        AppDriver driver = closer.add(new AppDriver());
        driver.launch();
        assertNull(driver.click("tv_cancel"));
    }

    @Test
    public void theRubbishCleanLinkOpensTheCleaningPageOnItsScanServiceThenItsFinish() {
        AppDriver driver = closer.add(new AppDriver());
        driver.launch();
        driver.click("tv_confirm");
        Activity page = driver.openLink("lockscreen://android.yoctsxi.axkc/page?pageName=rubbish_clean2");
        assertTrue(driver.log(), driver.log().contains("start dramerix.activity.rubbish.CleaningRubbishActivity"));
        assertEquals("dramerix.activity.rubbish.CleaningRubbishFinishActivity", page.getClass().getName());
    }

    @Test
    public void aDeletionConfirmedOnItsDialogIsHandedBackToTheListThatAskedForIt() throws Exception {
        Files.write(userFiles.newFolder("Documents").toPath().resolve("plan.pdf"), new byte[2048]);
        AppDriver driver = closer.add(new AppDriver());
        driver.place(userFiles.getRoot());
        driver.launch();
        driver.click("tv_confirm");
        driver.openLink("clearmaster://android.yoctsxi.axkc/page?pageName=doc_list");
        driver.click("file_check");
        driver.click("clean_text_view");
        assertEquals("dramerix.a.activity.DeleteDialogActivity", driver.current().getClass().getName());

        // The dialog deletes the file and finishes; the list gets its result and opens the result page.
        Activity result = driver.click("positiveTextView");
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Documents/plan.pdf").exists());
        assertEquals("dramerix.a.quick.QuickCleanActivity", result.getClass().getName());
    }

    @Test
    public void theRedundancyScanFindsTheJunkPlacedOnTheMountedStorage() throws Exception {
        File download = userFiles.newFolder("Download");
        Files.write(download.toPath().resolve("app.log"), "log".getBytes());
        Files.write(download.toPath().resolve("cache.tmp"), "tmp".getBytes());
        Files.write(download.toPath().resolve("empty.txt"), new byte[0]);
        new File(download, "old").mkdir();
        closer.add(new AppDriver()).place(userFiles.getRoot());

        List<RedundancyGroupData> groups = new ArrayList<>();
        FileDataHelper.create(RuntimeEnvironment.getApplication()).loadFileGroups().subscribe(scanned -> groups.addAll(scanned));
        for (int i = 0; i < 100 && groups.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        List<String> found = new ArrayList<>();
        for (RedundancyGroupData group : groups) {
            for (GarbageBean bean : group.getItems()) {
                found.add(bean.getPath());
            }
        }
        // Empty files, empty folders, temp files and log files, one group each.
        File placed = new File(Environment.getExternalStorageDirectory(), "Download");
        for (String name : new String[] {"empty.txt", "old", "cache.tmp", "app.log"}) {
            assertTrue(name + " in " + found, found.contains(new File(placed, name).getAbsolutePath()));
        }
    }
}
