/*
 * Parcelable holder for a memory size and a percentage, written as a long and then an int and read
 * back in that same order. Its only constructor takes a Parcel, so CREATOR builds instances from
 * parceled data.
 */
package dramerix.a.quick.security.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class MemoryInfo implements Parcelable {
    public long memorySize;
    public int percentage;

    protected MemoryInfo(Parcel in) {
        this.memorySize = in.readLong();
        this.percentage = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.memorySize);
        dest.writeInt(this.percentage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MemoryInfo> CREATOR = new Creator<MemoryInfo>() {
        @Override
        public MemoryInfo createFromParcel(Parcel source) {
            return new MemoryInfo(source);
        }

        @Override
        public MemoryInfo[] newArray(int size) {
            return new MemoryInfo[size];
        }
    };

    @Override
    public String toString() {
        return "MemoryScanInfo{" +
                "memorySize=" + memorySize +
                ", percentage=" + percentage +
                '}';
    }
}
