/*
 * Exposes stored clean events through a read-only content provider. onCreate builds the database
 * store and installs it into the CleanEventDaoImpl singleton before keeping a reference to it. A
 * query on /events returns a MatrixCursor with twelve columns, blanks name, prompt and text, and
 * tags each link with the calling package. /events/raw returns the store's own cursor only to
 * callers running under this app's uid. Insert, delete and update change nothing.
 */
package dramerix.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Process;

import cleaner.data.CleanEventDao;
import cleaner.data.CleanEventDaoImpl;

import com.dalrevex.clearmaster.model.CleanEvent;
import com.dalrevex.clearmaster.utils.LogUtils2;

import io.requery.Persistable;
import io.requery.sql.EntityDataStore;

import java.util.ArrayList;
import java.util.List;

public class MindProvider extends ContentProvider {
    private static final String TAG = MindProvider.class.getSimpleName();

    /**
     * Assigned in onCreate and used by query, so query depends on onCreate having run.
     */
    private CleanEventDao dataStore;
    public MindProvider() {
    }

    @Override
    public boolean onCreate() {
        // The store must be set on the singleton before the DAO is used, because query reads
        // events through this same instance.
        EntityDataStore<Persistable> dataStore = CleanEventDaoImpl.getInstance().createDataStore(getContext());
        CleanEventDaoImpl.getInstance().setDataStore(dataStore);

        this.dataStore = CleanEventDaoImpl.getInstance();
        return true;
    }

    @Override
    public Cursor query( Uri uri,  String[] projection,
                         String selection,  String[] selectionArgs,  String sortOrder) {
        LogUtils2.logDebug(TAG, "query: " + uri + " , " + getCallingPackage());
        try {
            String path = uri.getPath();
            // A null or empty path returns null, and so does any path other than the two handled
            // below.
            if (path == null || path.isEmpty()) {
                return null;
            }
            if (path.equals("/events")) {
                List<CleanEvent> events = new ArrayList<>(dataStore.getAllEvents());
                final String idKey = "_id";
                final String typeKey = "type";
                final String dataKey = "data";
                final String weightKey = "weight";
                final String nameKey = "name";
                final String textKey = "text";
                final String promptKey = "prompt";
                final String appNameKey = "appName";
                final String linkKey = "link";
                final String extra = "extra";
                final String fileCount = "fileCount";
                final String totalLength = "totalLength";
                // The order here must match the indices used in newRow below: columns[2] must stay
                // data, and so on. Reordering this array without those calls puts values under the
                // wrong names.
                String[] columns = {
                        idKey,
                        typeKey,
                        dataKey,
                        weightKey,
                        nameKey,
                        textKey,
                        promptKey,
                        appNameKey,
                        linkKey,
                        extra,
                        fileCount,
                        totalLength,
                };
                MatrixCursor cursor = new MatrixCursor(columns);
                for (CleanEvent event : events) {
                    // Sanitizing changes the event objects returned by the DAO itself, because the
                    // list copy above holds the same objects.
                    sanitizeEvent(event);
                    cursor.newRow()
                            .add(columns[0], event.getId())
                            .add(columns[1], event.getType())
                            .add(columns[2], event.getData())
                            .add(columns[3], event.getWeight())
                            .add(columns[4], event.getName())
                            .add(columns[5], event.getText())
                            .add(columns[6], event.getPrompt())
                            .add(columns[7], event.getAppName())
                            .add(columns[8], event.getLink())
                            .add(columns[9], event.getExtra())
                            .add(columns[10], event.getFileCount())
                            .add(columns[11], event.getTotalLength());
                }
                return cursor;
            } else if (path.equals("/events/raw") && Binder.getCallingUid() == Process.myUid()) {
                return dataStore.iterateEvents().unwrap(Cursor.class);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * When there is no context, the event is returned to the cursor unchanged, with name, prompt,
     * text and link intact.
     */
    private void sanitizeEvent(CleanEvent event) {
        if (getContext() != null) {
            event.getType();
            event.setName("");
            event.setPrompt("");
            event.setText("");
            event.setLink(appendReferrer(event.getLink(), getCallingPackage()));
        }
    }

    private String appendReferrer(String link, String referrer) {
        Uri uri = Uri.parse(link);
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter("refer", referrer);
        return builder.toString();
    }

    @Override
    public String getType( Uri uri) {
        // Returns the same single-item MIME type whatever URI is passed.
        return "vnd.android.cursor.item/com.dalrevex.clearmaster.cleaner.event";
    }

    /**
     * Writes are not supported: insert returns null, and delete and update report zero rows.
     */
    @Override
    public Uri insert( Uri uri,  ContentValues values) {
        return null;
    }

    @Override
    public int delete( Uri uri,  String selection,
                       String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update( Uri uri,  ContentValues values,
                       String selection,  String[] selectionArgs) {
        return 0;
    }
}
