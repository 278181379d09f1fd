package dramerix.event;

/**
 * Posted on the EventBus when ads of a position are put in AdCacheManager's cache (state 1).
 */
public class AdCacheEvent {
    private int posId;
    private int state;

    public AdCacheEvent setPosId(int posId) {
        this.posId = posId;
        return this;
    }

    public AdCacheEvent setState(int state) {
        this.state = state;
        return this;
    }
}
