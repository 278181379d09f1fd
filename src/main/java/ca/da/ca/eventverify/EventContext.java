package ca.da.ca.eventverify;

import ca.da.ca.fa.SendRateLimiter;
import ca.da.ca.fa.SenderConfig;
import ca.da.ca.ja.EventBatcher;

/**
 * What the workers share: the sender's settings, its rate limiter, the batcher holding the queued
 * events and packs, and the play session tracker (null when play sessions are not reported).
 */
public class EventContext {
    public final SenderConfig senderConfig;
    public final SendRateLimiter limiter;
    public BlacklistChecker blacklistChecker;
    private final EventBatcher batcher;

    public EventContext(SenderConfig senderConfig, SendRateLimiter limiter, EventBatcher batcher) {
        this.senderConfig = senderConfig;
        this.limiter = limiter;
        this.batcher = batcher;
    }

    public EventBatcher getBatcher() {
        return batcher;
    }
}
