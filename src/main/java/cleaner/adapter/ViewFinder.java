/*
 * Finds a child view by id and caches it in a SparseArray kept in the root's tag, so repeated
 * lookups skip findViewById. The root's tag must be unused or already hold this cache, since it is
 * cast to SparseArray.
 */
package cleaner.adapter;

import android.util.SparseArray;
import android.view.View;

public class ViewFinder {

  public static <T extends View> T findViewCached(View rootView, int id) {
    SparseArray<View> cachedSubviews = (SparseArray<View>) rootView.getTag();
    if (cachedSubviews == null) {
      cachedSubviews = new SparseArray<>();
      rootView.setTag(cachedSubviews);
    }
    View view = cachedSubviews.get(id);
    if (view == null) {
      view = rootView.findViewById(id);
      // A failed lookup stores null, which reads back as missing, so it is retried on the next
      // call.
      cachedSubviews.put(id, view);
    }
    return (T) view;
  }
}
