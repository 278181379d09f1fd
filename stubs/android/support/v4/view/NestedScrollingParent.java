package android.support.v4.view;

/**
 * Stand-in for the support library's NestedScrollingParent, which SmartRefreshLayout
 * (refresh-layout-kernel 2.0.5, built for the support library) names as a supertype. Its methods
 * are those ViewGroup already has, so the type itself is all that the layout needs to load.
 */
public interface NestedScrollingParent {
}
