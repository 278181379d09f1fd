package app.event;

/**
 * Posted on the EventBus when the list has slid to a hot topic card at the given adapter
 * position (every third one).
 */
public class TopicSlideEvent {
    public final int position;

    public TopicSlideEvent(int position) {
        this.position = position;
    }
}
