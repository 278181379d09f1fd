/*
 * An empty public class with no fields or methods.
 */
package dramerix.feed.event;

public class FeedEvents {
}
