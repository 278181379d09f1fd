/*
 * Declares a view that exposes a data refresh and AutoDispose binding.
 */
package app.feed.base;

public interface BaseView2  extends AutoDisposeProvider{
    void refreshData();
}
