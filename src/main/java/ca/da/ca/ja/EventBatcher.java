package ca.da.ca.ja;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/**
 * Packs the queued events for the sender and keeps the packs that could not be sent for a later
 * pass.
 */
public class EventBatcher {
    private final List<JSONObject> queue;
    private final ArrayList<EventRecord> pending = new ArrayList<>();

    /** queue is the event store that the app fills; the batcher empties it. */
    public EventBatcher(List<JSONObject> queue) {
        this.queue = queue;
    }

    /**
     * Takes every queued event into one gzip pack {"header", "event_v3"}; its launch data is the
     * pack's "launch" event. No events, no pack.
     */
    public synchronized ArrayList<EventRecord> parseEvents(JSONObject header) {
        ArrayList<EventRecord> records = new ArrayList<>();
        if (queue.isEmpty()) {
            return records;
        }
        JSONArray events = new JSONArray();
        JSONObject launch = null;
        for (JSONObject event : queue) {
            events.put(event);
            if (launch == null && "launch".equals(event.optString("event"))) {
                launch = event;
            }
        }
        try {
            JSONObject pack = new JSONObject().put("header", header).put("event_v3", events);
            records.add(new EventRecord(gzip(pack.toString()), launch));
            queue.clear();
        } catch (JSONException | IOException e) {
            // The events stay queued for the next pass.
        }
        return records;
    }

    /** The packs kept from earlier passes; they are handed out once. */
    public synchronized ArrayList<EventRecord> pollPending() {
        ArrayList<EventRecord> old = new ArrayList<>(pending);
        pending.clear();
        return old;
    }

    /**
     * Sent packs are done. Unsent ones, and this pass's packs that were not tried, are kept for
     * the next pass.
     */
    public synchronized void commit(List<EventRecord> sent, List<EventRecord> unsent, List<EventRecord> candidates) {
        pending.removeAll(sent);
        for (EventRecord record : unsent) {
            if (!pending.contains(record)) {
                pending.add(record);
            }
        }
        for (EventRecord record : candidates) {
            if (!sent.contains(record) && !pending.contains(record)) {
                pending.add(record);
            }
        }
    }

    private static byte[] gzip(String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
            zip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }
}
