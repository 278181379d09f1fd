package dramerix.iview;

/**
 * A screen that shows a loading state while its list is fetched.
 */
public interface ProgressView {
}
