package dramerix.iview;

/**
 * A screen that is told when fetching its list failed.
 */
public interface FailView {
}
