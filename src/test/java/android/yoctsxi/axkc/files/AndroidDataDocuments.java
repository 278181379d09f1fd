package android.yoctsxi.axkc.files;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import org.robolectric.Robolectric;

import java.io.File;

/**
 * The system's external storage documents of a test: Android/data is reached through them on
 * Android 11 and later, as the app's AndroidDataUtil does. A document id names a path under
 * "primary:Android/data", the Android/data folder of external storage; as on a phone, each name is
 * matched without case against the files on disk.
 */
public class AndroidDataDocuments extends ContentProvider {
    private static final String ROOT = "primary:Android/data";

    public static void install() {
        Robolectric.setupContentProvider(AndroidDataDocuments.class, "com.android.externalstorage.documents");
    }

    private static File resolve(String documentId) {
        File file = Environment.getExternalStorageDirectory();
        for (String name : ("Android/data" + documentId.substring(ROOT.length())).split("/")) {
            if (name.isEmpty()) {
                continue;
            }
            File match = null;
            String[] children = file.list();
            if (children != null) {
                for (String child : children) {
                    if (child.equalsIgnoreCase(name)) {
                        match = new File(file, child);
                    }
                }
            }
            if (match == null) {
                return new File(file, name);
            }
            file = match;
        }
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String id = DocumentsContract.getDocumentId(uri);
        File file = resolve(id);
        if (uri.getPathSegments().size() > 4 && "children".equals(uri.getLastPathSegment())) {
            MatrixCursor children = new MatrixCursor(new String[]{Document.COLUMN_DOCUMENT_ID});
            String[] names = file.list();
            if (names != null) {
                for (String name : names) {
                    children.addRow(new Object[]{id + "/" + name});
                }
            }
            return children;
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        if (!file.exists()) {
            return cursor;
        }
        Object[] row = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            switch (projection[i]) {
                case Document.COLUMN_DOCUMENT_ID:
                    row[i] = id;
                    break;
                case Document.COLUMN_DISPLAY_NAME:
                    row[i] = file.getName();
                    break;
                case Document.COLUMN_MIME_TYPE:
                    row[i] = file.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream";
                    break;
                case Document.COLUMN_SIZE:
                    row[i] = file.length();
                    break;
                case Document.COLUMN_LAST_MODIFIED:
                    row[i] = file.lastModified();
                    break;
                case Document.COLUMN_FLAGS:
                    row[i] = Document.FLAG_SUPPORTS_DELETE;
                    break;
                default:
                    row[i] = null;
            }
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if ("android:deleteDocument".equals(method)) {
            Uri uri = extras.getParcelable("uri");
            resolve(DocumentsContract.getDocumentId(uri)).delete();
        }
        return new Bundle();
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
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
