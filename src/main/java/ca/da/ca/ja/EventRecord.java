package ca.da.ca.ja;

import org.json.JSONObject;

/**
 * One pack of events as it goes to the server: its bytes, the launch event of its session (null
 * when the pack has none) and the last HTTP status it got.
 */
public class EventRecord {
    public final byte[] encryptedEvent;
    public final JSONObject launchData;
    public int status;

    public EventRecord(byte[] encryptedEvent, JSONObject launchData) {
        this.encryptedEvent = encryptedEvent;
        this.launchData = launchData;
    }
}
