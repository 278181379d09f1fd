package dramerix.event;

/**
 * Posted on the RxBus under a page's event tag when a web page of the feed is done
 * ("event_page_finish"): the feed pages then ask for their page-finish ad.
 */
public class PageEvent {

    public final String type;

    public PageEvent(String type) {
        this.type = type;
    }
}
