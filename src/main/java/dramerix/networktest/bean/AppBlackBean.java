/*
 * Parcelable holder for an app's package name and display name, exposed only through getters.
 */
package dramerix.networktest.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: 应用黑名单信息
 */
public class AppBlackBean implements Parcelable {
    private String packageName;
    private String appName;


    /**
     * Reads the two strings in the same order writeToParcel writes them; changing one order
     * without the other swaps the fields.
     */
    protected AppBlackBean(Parcel in) {
        packageName = in.readString();
        appName = in.readString();
    }

    /**
     * The platform uses this creator to rebuild instances, since the constructor is protected.
     */
    public static final Creator<AppBlackBean> CREATOR = new Creator<AppBlackBean>() {
        @Override
        public AppBlackBean createFromParcel(Parcel in) {
            return new AppBlackBean(in);
        }

        @Override
        public AppBlackBean[] newArray(int size) {
            return new AppBlackBean[size];
        }
    };

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(appName);
    }
}
