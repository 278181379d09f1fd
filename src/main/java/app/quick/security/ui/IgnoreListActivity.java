/*
 * Activity that receives solution callbacks through NotSuggestListener; both callbacks have empty
 * bodies, and it publishes an extra key name and a request code for callers.
 */
package app.quick.security.ui;

import android.app.Activity;

import app.core.quick.security.database.SafeInfo;

import java.util.ArrayList;
import java.util.List;

public class IgnoreListActivity extends Activity implements NotSuggestListener{
    public static final String KEY_IGNORE_REMOVE_LIST = "ignoreRemoveList";
    public static final int START_IGNORE_LIST = 0x2711;
    private final ArrayList<String> ignoredApps = new ArrayList<>();

    public void suggestSolution(List<String> list) {
    }



    @Override
    public void notSuggestSolution(SafeInfo info) {
    }
}
