/*
 * Plain data for one app in the cleaner list: identity, display data, process ids and summed
 * memory in bytes.
 */
package dramerix.a.quick.gride.model;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class AppItem2 {
    public Drawable icon;
    public String label;
    public String packageName;
    public final ArrayList<Integer> pids = new ArrayList<>(2);
    public int uid;
    /**
     * Every new entry starts out checked.
     */
    public boolean checked = true;

    public long totalPss;
}
