/*
 * Records one event with its type, result, start timestamp, end time and success flag, and carries
 * it across a Parcel. The constructor sets the first three; setEndTime and setSuccess fill the
 * rest later.
 */
package com.vallaria.yoyoplat.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TrialEvent implements Parcelable {
    private long timestamp;
    public int eventType;
    public int result;
    public long endTime;
    public boolean success;
    /**
     * Defaults to 3 for new events; the Parcel constructor overwrites it with the written value.
     */
    public int version=3;

    /**
     * endTime stays 0 and success false until they are set.
     */
    public TrialEvent(int eventType, int result,long timestamp) {
        this.timestamp = timestamp;
        this.eventType = eventType;
        this.result = result;
    }


    public long getTimestamp() {
        return timestamp;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getEventType() {
        return eventType;
    }

    public int getResult() {
        return result;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor; success is written as one byte and
        // read back as true for any nonzero byte.
        dest.writeLong(this.timestamp);
        dest.writeInt(this.eventType);
        dest.writeInt(this.result);
        dest.writeLong(this.endTime);
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeInt(this.version);
    }

    protected TrialEvent(Parcel in) {
        this.timestamp = in.readLong();
        this.eventType = in.readInt();
        this.result = in.readInt();
        this.endTime = in.readLong();
        this.success = in.readByte() != 0;
        this.version = in.readInt();
    }

    public static final Parcelable.Creator<TrialEvent> CREATOR = new Parcelable.Creator<TrialEvent>() {
        @Override
        public TrialEvent createFromParcel(Parcel source) {
            return new TrialEvent(source);
        }

        @Override
        public TrialEvent[] newArray(int size) {
            return new TrialEvent[size];
        }
    };
}
