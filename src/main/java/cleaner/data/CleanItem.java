/*
 * Public-field holder for one cleanable entry, with value equality over all six fields; summary
 * and details start as empty strings rather than null, and count starts at 0.
 */
package cleaner.data;

import android.graphics.drawable.Drawable;

import java.util.Objects;

public class CleanItem {
    public Drawable icon;
    public String title;
    public String path;
    public String summary = "";
    public String details = "";
    public int count = 0;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CleanItem cleanItem = (CleanItem) o;
        // The icon is compared through the Drawable's own equals, so items with identical text but
        // distinct Drawable objects can be unequal.
        return count == cleanItem.count && Objects.equals(icon, cleanItem.icon) && Objects.equals(title, cleanItem.title) && Objects.equals(path, cleanItem.path) && Objects.equals(summary, cleanItem.summary) && Objects.equals(details, cleanItem.details);
    }

    @Override
    public int hashCode() {
        return Objects.hash(icon, title, path, summary, details, count);
    }
}
