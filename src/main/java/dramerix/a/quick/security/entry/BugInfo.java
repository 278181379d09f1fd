/*
 * Parcelable record of one detected issue: a numeric type, four text fields and a list of extra
 * strings, so it can be passed between Android components. writeToParcel and the Parcel
 * constructor must handle the fields in the same order (type, title, summary, detail, source,
 * list). The framework rebuilds instances through CREATOR.
 */
package dramerix.a.quick.security.entry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BugInfo implements Parcelable {
    public String title, summary, detail, source;
    public int bugType;
    /**
     * Starts empty so that instances built by the public constructor never hold a null list.
     */
    public List<String> extraItems = new ArrayList<>();

    public BugInfo(int bugType, String title, String summary, String detail, String source) {
        this.bugType = bugType;
        this.title = title;
        this.summary = summary;
        this.detail = detail;
        this.source = source;
    }

    protected BugInfo(Parcel in) {
        this.bugType = in.readInt();
        this.title = in.readString();
        this.summary = in.readString();
        this.detail = in.readString();
        this.source = in.readString();
        // The list is written last, so it must be read last; the parcel constructor replaces the
        // initial list with a newly read ArrayList.
        this.extraItems = in.readArrayList(List.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.bugType);
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeString(this.detail);
        dest.writeString(this.source);
        dest.writeList(this.extraItems);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BugInfo> CREATOR = new Parcelable.Creator<BugInfo>() {
        @Override
        public BugInfo createFromParcel(Parcel source) {
            return new BugInfo(source);
        }

        @Override
        public BugInfo[] newArray(int size) {
            return new BugInfo[size];
        }
    };

}
