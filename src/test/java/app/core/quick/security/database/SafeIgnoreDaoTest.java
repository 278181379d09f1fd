package app.core.quick.security.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SafeIgnoreDaoTest {

    private static SafeInfo item(String key, int level) {
        SafeInfo info = new SafeInfo();
        info.packageName = key;
        info.type = 2;
        info.riskLevel = level;
        info.appName = "clipboard";
        info.isIgnore = true;
        return info;
    }

    /** Ignoring an item stores it through the provider under its key; ignoring it again updates the row. */
    @Test
    public void ignoredItemIsStoredOnceAndFoundByKeyUntilDeleted() {
        SafeIgnoreDao dao = new SafeIgnoreDao(RuntimeEnvironment.getApplication());
        assertNull(dao.query(SafeInfo.PACKAGE_CLIP));

        assertEquals(1, dao.insert(item(SafeInfo.PACKAGE_CLIP, 1)));
        assertEquals(1, dao.insert(item(SafeInfo.PACKAGE_CLIP, 2)));

        SafeInfo found = dao.query(SafeInfo.PACKAGE_CLIP);
        assertNotNull(found);
        assertEquals(2, found.type);
        assertEquals(2, found.riskLevel);
        assertEquals("clipboard", found.appName);
        assertTrue(found.isIgnore);
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(IgnoreListContract.IgnoreTable.CONTENT_URI, new String[]{"safe_key"}, null, null, null)) {
            assertEquals(1, c.getCount());
        }
        assertNull(dao.query(SafeInfo.PACKAGE_BROWSER));

        assertTrue(dao.delete(SafeInfo.PACKAGE_CLIP));
        assertNull(dao.query(SafeInfo.PACKAGE_CLIP));
        assertFalse(dao.delete(SafeInfo.PACKAGE_CLIP));
    }

    /** Only SafeInfo rows go in; anything else is refused. */
    @Test
    public void insertRefusesWhatIsNoSafeInfo() {
        SafeIgnoreDao dao = new SafeIgnoreDao(RuntimeEnvironment.getApplication());
        assertEquals(0, dao.insert("key_clip"));
        assertEquals(0, dao.insert(null));
        assertFalse(dao.update("key_clip", item("key_clip", 1)));
    }
}
