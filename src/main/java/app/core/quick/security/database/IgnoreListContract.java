package app.core.quick.security.database;

import android.net.Uri;

/**
 * Names of the ignore list that IgnoreListProvider serves (the authority and path its UriMatcher
 * takes).
 */
public final class IgnoreListContract {
    public static final String AUTHORITY = "com.dalrevex.clearmaster.provider.ignorelist.lite";

    private IgnoreListContract() {
    }

    public static final class IgnoreTable {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/ignore");

        private IgnoreTable() {
        }
    }
}
