package android.yoctsxi.axkc.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;

import cleaner.data.CleanEventDaoImpl;

import com.dalrevex.clearmaster.model.CleanEvent;

import dramerix.provider.MindProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class MindProviderTest {

    @Rule
    public final Closer closer = new Closer();

    private static final String AUTHORITY = "com.dalrevex.clearmaster.cleaner";
    private MindProvider provider;

    @Before
    public void setUp() {
        CleanEventDaoImpl.getInstance().setDataStore(null);
        provider = Robolectric.buildContentProvider(MindProvider.class).create(AUTHORITY).get();
        closer.add(provider::shutdown);
    }

    @Test
    public void eventsQueryListsStoredEventsWithoutTheirTextsAndWithTheReferrer() {
        CleanEvent event = new CleanEvent();
        event.setType(11);
        event.setName("junk");
        event.setExtra("x");
        event.setLink("app://clean");
        CleanEventDaoImpl.getInstance().createDataStore(null).insert(event);

        Cursor cursor = provider.query(Uri.parse("content://" + AUTHORITY + "/events"), null, null, null, null);

        assertEquals(1, cursor.getCount());
        assertTrue(cursor.moveToFirst());
        assertEquals(11, cursor.getInt(cursor.getColumnIndexOrThrow("type")));
        assertEquals("x", cursor.getString(cursor.getColumnIndexOrThrow("extra")));
        assertEquals("", cursor.getString(cursor.getColumnIndexOrThrow("name")));
        assertTrue(cursor.getString(cursor.getColumnIndexOrThrow("link")).startsWith("app://clean?refer="));
    }

    @Test
    public void unknownPathAnswersNull() {
        assertNull(provider.query(Uri.parse("content://" + AUTHORITY + "/other"), null, null, null, null));
    }
}
