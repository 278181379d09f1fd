package android.yoctsxi.axkc.files;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.dalrevex.common.storage.StorageManager2;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;

/**
 * The media store of a test: one table of files (the columns the app's queries read), served
 * under the "media" authority for the Files, Images, Video and Audio URIs the queries use. Files
 * are made on disk and indexed as the system scanner would.
 */
public class MediaStoreFixture extends ContentProvider {
    private static SQLiteDatabase db;
    private static int installs;

    public static void install() {
        // The primary storage is mounted, as on a phone; the storage list is read again.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StorageManager2.getInstance(RuntimeEnvironment.getApplication(), true);
        // Taps of an earlier test are long past (the pages ignore a second tap within a moment, and
        // that time is kept across tests): each test starts an hour later than the one before.
        ShadowSystemClock.advanceBy(Duration.ofHours(++installs));
        serve();
    }

    /** Serves an empty index under the "media" authority (the start's host serves it too). */
    public static void serve() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _size INTEGER, title TEXT,"
                + " _display_name TEXT, date_added INTEGER, date_modified INTEGER, mime_type TEXT,"
                + " media_type INTEGER, parent INTEGER, bucket_id TEXT, bucket_display_name TEXT)");
        Robolectric.setupContentProvider(MediaStoreFixture.class, MediaStore.AUTHORITY);
    }

    /** Writes a file of the given size and indexes it; media type and mime follow the extension. */
    public static File add(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(bytes);
        }
        String name = file.getName().toLowerCase();
        int type = name.endsWith(".jpg") || name.endsWith(".png") ? MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                : name.endsWith(".mp4") ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                : name.endsWith(".mp3") ? MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO
                : MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
        String mime = name.endsWith(".jpg") ? "image/jpeg" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".mp3") ? "audio/mpeg"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        File parent = file.getParentFile();
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("_size", bytes);
        values.put("title", name.contains(".") ? file.getName().substring(0, file.getName().lastIndexOf('.')) : file.getName());
        values.put("_display_name", file.getName());
        values.put("date_added", file.lastModified() / 1000);
        values.put("date_modified", file.lastModified() / 1000);
        values.put("mime_type", mime);
        values.put("media_type", type);
        values.put("parent", parent.getAbsolutePath().hashCode());
        values.put("bucket_id", String.valueOf(parent.getAbsolutePath().toLowerCase().hashCode()));
        values.put("bucket_display_name", parent.getName());
        db.insert("files", null, values);
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Images, video and audio URIs see only their media type; the Files URI sees every row. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = uri.getPath();
        String where = selection;
        Integer type = path.startsWith("/external/images") ? Integer.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
                : path.startsWith("/external/video") ? Integer.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
                : path.startsWith("/external/audio") ? Integer.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO) : null;
        if (type != null) {
            where = "media_type=" + type + (selection == null ? "" : " AND (" + selection + ")");
        }
        return db.query("files", projection, where, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("files", selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
