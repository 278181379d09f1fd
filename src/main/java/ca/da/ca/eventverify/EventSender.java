/*
 * Runs the periodic "sender" job: it first reports any pending play session through AppLog, then
 * builds a request header from the sender configuration and uses it to gather new event records
 * along with previously pending ones. A batch-wide gate in the downgrader may hold back the whole
 * batch. Otherwise each record passes the context's shared limiter window and a random sampling
 * check, then goes to PackSender. The downgrader climbs a level on a final result and steps down
 * after enough successes, saving its level to preferences. Sent and unsent records are then
 * committed back to the batcher.
 */
package ca.da.ca.eventverify;

import android.os.Bundle;

import ca.common.util.text.KeyText;
import ca.da.ca.HeaderCallback;
import ca.da.ca.fa.SendRateLimiter;
import ca.da.ca.fa.SenderConfig;
import ca.da.ca.ha.RateDowngrader;
import ca.da.ca.ja.EventBatcher;
import ca.da.ca.ja.EventRecord;
import ca.da.ca.ka.PackBuilder;
import ca.da.ca.ka.SenderLog;
import ca.da.ca.net.BlacklistUtils;
import ca.da.ca.net.PackSender;

import com.apm.applog.AppLog;
import com.bytedance.common.utility.NetworkUtils;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

public class EventSender extends BaseWorker {
    /**
     * The single 10000 ms interval returned by getIntervals, which schedules this job.
     */
    public static final long[] limits = {10000L};
    public RateDowngrader downgrader;

    public EventSender(EventContext context) {
        super(context);
        // The "sender_" prefix is prepended to the preference keys under which the downgrade time
        // and level are saved below.
        downgrader = new RateDowngrader("sender_", context.limiter);
    }

    @Override
    public long[] getIntervals() {
        return limits;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getName() {
        return "sender";
    }

    @Override
    public long getSendInterval() {
        // The send interval comes from the limiter shared in the context, not from this class.
        return context.limiter.getInterval();
    }

    @Override
    public boolean sendEvents() {
        long curTime = System.currentTimeMillis();
        BlacklistChecker checker = context.blacklistChecker;
        if (checker != null) {
            // A bundle returned for the 50000 ms window is logged as a "play_session" event and
            // flushed at once, before any batch work.
            Bundle bundle = checker.getPlaySession(curTime, 50000L);
            if (bundle != null) {
                AppLog.getInstance(context.senderConfig.getAppContext()).onEventV3("play_session", bundle);
                AppLog.getInstance(context.senderConfig.getAppContext()).flush();
            }
        }

        EventBatcher batcher = context.getBatcher();
        SenderConfig senderConfig = context.senderConfig;
        // Send mode 0 skips all sending and makes the method return false.
        if (senderConfig.getSendMode() != 0) {
            String access = NetworkUtils.getNetworkAccessType(senderConfig.context);
            // The network access type is stored in the params before the header is built, so the
            // header carries the current value.
            senderConfig.put("access", access);
            JSONObject header = PackBuilder.build(senderConfig.getParams());
            if (header != null) {
                // A registered header callback can change the header before parseEvents uses it.
                HeaderCallback callback = AppLog.getHeaderCustomCallback();
                if (callback != null) {
                    callback.onHeader(header);
                }

                ArrayList<EventRecord> candidates = batcher.parseEvents(header);
                EventBatcher pendingBatcher = context.getBatcher();
                ArrayList<EventRecord> sent = new ArrayList<>();
                ArrayList<EventRecord> unsent = new ArrayList<>();

                boolean allowed = true;
                RateDowngrader downgrader = this.downgrader;
                // Batch-wide gate: LEVELS[level][0] is the window length and LEVELS[level][2] the
                // count allowed per window, so a full window marks every candidate unsent.
                if (downgrader.isActive()) {
                    long now = System.currentTimeMillis();
                    if (now - downgrader.windowStart >= RateDowngrader.LEVELS[downgrader.level][0]) {
                        downgrader.count = 1;
                        downgrader.windowStart = now;
                    } else if (downgrader.count >= RateDowngrader.LEVELS[downgrader.level][2]) {
                        allowed = false;
                    } else {
                        downgrader.count++;
                    }
                }

                if (allowed == false) {
                    unsent.addAll(candidates);
                    // Nothing is sent here; the commit gets an empty sent list and all candidates
                    // as unsent.
                    pendingBatcher.commit(sent, unsent, candidates);
                } else {
                    SendRateLimiter limiter = context.limiter;
                    ArrayList<EventRecord> content = new ArrayList<>();
                    if (candidates.isEmpty() == false) {
                        content.addAll(candidates);
                    }

                    // Pending records from earlier runs are appended after the new candidates and
                    // retried in the same pass.
                    ArrayList<EventRecord> old = pendingBatcher.pollPending();
                    if (old.isEmpty() == false) {
                        content.addAll(old);
                    }

                    if (content.size() > 0) {
                        boolean shouldBlock = false;
                        // The target URLs are worked out once and reused for every record in this
                        // batch.
                        String[] urls = BlacklistUtils.getSendUrls(context, context.senderConfig.getParams(), false);

                        for (EventRecord record : content) {
                            byte[] encryptedEvent = record.encryptedEvent;
                            // A record with no encrypted payload has nothing to transmit and is
                            // counted as sent.
                            if (encryptedEvent == null || encryptedEvent.length <= 0) {
                                sent.add(record);
                            } else {
                                // skip the record when the limiter window is full or the sampling rate rejects it
                                shouldBlock = false;
                                if (limiter.rate > 0) {
                                    long interval = limiter.getInterval();
                                    long now = System.currentTimeMillis();
                                    // Once the window has expired, it is moved forward by whole
                                    // intervals. For example, windowStart 0, interval 1000 and now
                                    // 3500 give extra 3, windowStart 3000 and count 1.
                                    if (now >= limiter.windowStart + interval) {
                                        long extra = (now - limiter.windowStart) / interval;
                                        limiter.windowStart += extra * interval;
                                        limiter.count = 1;
                                    } else if (limiter.count >= limiter.maxCount) {
                                        shouldBlock = true;
                                    } else {
                                        limiter.count++;
                                    }
                                }
                                // Sampling: a record goes through only when rate is below 10000
                                // and either rate is at most 0 or a draw in [0, 10000) is at least
                                // rate. With rate 2500 about 75% pass, and with 10000 or more none
                                // do.
                                if (shouldBlock == false && !(limiter.rate < 10000
                                        && (limiter.rate <= 0 || limiter.rate >= 10000 || new Random().nextInt(10000) >= limiter.rate))) {
                                    shouldBlock = true;
                                }

                                if (shouldBlock == true) {
                                    // Only records from this run's candidates are marked unsent
                                    // when blocked; a blocked pending record goes on neither list.
                                    if (candidates.contains(record)) {
                                        unsent.add(record);
                                    }
                                } else {
                                    int result;
                                    if (record.launchData != null) {
                                        result = PackSender.send(urls, encryptedEvent, limiter);
                                    } else {
                                        // A record without launch data is logged and treated as a
                                        // 200 result with no network call.
                                        SenderLog.log(KeyText.newBuilder("no launch pack:")
                                                .append(new String(encryptedEvent)).toString(), null);
                                        result = 200;
                                    }

                                    if (PackSender.isFinal(result)) {
                                        if (downgrader.isActive()) {
                                            // A final result moves the downgrader up one level,
                                            // restarts its window and counters, and saves the
                                            // level and time. At the top level only the success
                                            // count resets.
                                            if (downgrader.level < RateDowngrader.LEVELS.length - 1) {
                                                long now = System.currentTimeMillis();
                                                downgrader.level++;
                                                downgrader.count = 1;
                                                downgrader.successCount = 0;
                                                downgrader.windowStart = now;
                                                downgrader.lastChangeTime = now;
                                                downgrader.storage.prefs.edit()
                                                        .putLong(KeyText.join(new StringBuilder(), downgrader.prefix, "downgrade_time"), now)
                                                        .putInt(KeyText.join(new StringBuilder(), downgrader.prefix, "downgrade_index"), downgrader.level)
                                                        .apply();
                                            } else {
                                                downgrader.successCount = 0;
                                            }
                                        }
                                        if (candidates.contains(record)) {
                                            record.status = result;
                                            unsent.add(record);
                                        }
                                        // After a final result the loop stops, and the remaining
                                        // records are left off both lists for this commit.
                                        break;
                                    } else if (result != 200) {
                                        record.status = result;
                                        unsent.add(record);
                                    } else {
                                        if (downgrader.isActive()) {
                                            long now = System.currentTimeMillis();
                                            // Successes are counted up to LEVELS[level][1] while
                                            // within 30 minutes of the last level change. After
                                            // that, the next success drops the level by one,
                                            // starts the new level's success count at 1 and saves
                                            // the change.
                                            if (downgrader.successCount < RateDowngrader.LEVELS[downgrader.level][1]
                                                    && now - downgrader.lastChangeTime <= 1_800_000L) {
                                                downgrader.successCount++;
                                            } else if (downgrader.level > 0) {
                                                now = System.currentTimeMillis();
                                                downgrader.level--;
                                                downgrader.count = 1;
                                                downgrader.successCount = 1;
                                                downgrader.windowStart = now;
                                                downgrader.lastChangeTime = now;
                                                downgrader.storage.prefs.edit()
                                                        .putLong(KeyText.join(new StringBuilder(), downgrader.prefix, "downgrade_time"), now)
                                                        .putInt(KeyText.join(new StringBuilder(), downgrader.prefix, "downgrade_index"), downgrader.level)
                                                        .apply();
                                            }
                                        }
                                        sent.add(record);
                                    }
                                }
                            }
                        }

                        // The commit runs only if at least one record was put on either list.
                        if (sent.size() > 0 || unsent.size() > 0) {
                            pendingBatcher.commit(sent, unsent, candidates);
                        }

                        SenderLog.log("sender " + sent.size() + " " + content.size(), null);
                        // True is returned whenever a header was built, whether or not anything
                        // was sent.
                        return true;
                    }
                }
                return true;
            } else {
                // A missing header is only logged, and the method then returns false.
                SenderLog.log((Throwable) null);
            }
        }
        return false;
    }
}
