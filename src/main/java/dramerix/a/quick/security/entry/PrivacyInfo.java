/*
 * Parcelable bundle of a string-to-string map and two string lists of allowed and denied items.
 * The fields start as empty collections. The three-argument constructor copies into them instead
 * of keeping the caller's references, while the Parcel constructor replaces them with newly read
 * collections. The order in the parcel is map, then allowed, then denied.
 */
package dramerix.a.quick.security.entry;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PrivacyInfo implements Parcelable {
    public Map<String, String> entries = new ArrayMap<>();
    public List<String> allowedItems = new ArrayList<>();
    public List<String> deniedItems = new ArrayList<>();

    public PrivacyInfo() {
    }

    protected PrivacyInfo(Parcel in) {
        // readHashMap yields a HashMap, so instances built from a parcel hold a HashMap rather
        // than the initial ArrayMap.
        this.entries = in.readHashMap(Map.class.getClassLoader());
        this.allowedItems = in.readArrayList(List.class.getClassLoader());
        this.deniedItems = in.readArrayList(List.class.getClassLoader());
    }

    public PrivacyInfo(Map<String, String> entries, List<String> allowedItems, List<String> deniedItems) {
        // Null arguments make putAll or addAll throw NullPointerException.
        this.entries.putAll(entries);
        this.allowedItems.addAll(allowedItems);
        this.deniedItems.addAll(deniedItems);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(this.entries);
        dest.writeList(this.allowedItems);
        dest.writeList(this.deniedItems);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PrivacyInfo> CREATOR = new Parcelable.Creator<PrivacyInfo>() {
        @Override
        public PrivacyInfo createFromParcel(Parcel source) {
            return new PrivacyInfo(source);
        }

        @Override
        public PrivacyInfo[] newArray(int size) {
            return new PrivacyInfo[size];
        }
    };
}
