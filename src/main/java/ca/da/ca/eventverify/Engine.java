package ca.da.ca.eventverify;

import ca.da.ca.fa.SendRateLimiter;
import ca.da.ca.fa.SenderConfig;
import ca.da.ca.ja.EventBatcher;

/** The context of the verifying workers; config is the sender's settings (its app id). */
public class Engine extends EventContext {
    public final SenderConfig config;

    public Engine(SenderConfig config, SendRateLimiter limiter, EventBatcher batcher) {
        super(config, limiter, batcher);
        this.config = config;
    }
}
