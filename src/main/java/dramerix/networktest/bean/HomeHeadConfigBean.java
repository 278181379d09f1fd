/*
 * Parcelable configuration for a home header: an id, a title and six slots, each an enabled flag
 * paired with a long time value. The Parcel constructor and writeToParcel must keep the same
 * order: int, string, then six flag/time pairs. Otherwise every later field reads shifted. The
 * class has no getters or setters, so nothing here reads its fields apart from parceling.
 */
package dramerix.networktest.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: 首页头部配置
 */
public class HomeHeadConfigBean implements Parcelable {


    private int configId;
    private String title;

    private boolean isFirstEnabled;//第一个配置显示开关
    private long firstTime;//第一个配置时间
    private boolean isSecondEnabled;//第二个配置显示开关
    private long secondTime;//第二个配置时间
    private boolean isThirdEnabled;//第三个配置显示开关
    private long thirdTime;//第三个配置时间
    private boolean isFourthEnabled;//第四个配置显示开关
    private long fourthTime;//第四个配置时间
    private boolean isFifthEnabled;//第五个配置显示开关
    private long fifthTime;//第五个配置时间
    private boolean isSixthEnabled;//第六个配置显示开关
    private long sixthTime;//第六个配置时间


    /**
     * Each flag arrives as a byte, and any nonzero byte reads as true.
     */
    protected HomeHeadConfigBean(Parcel in) {
        configId = in.readInt();
        title = in.readString();
        isFirstEnabled = in.readByte() != 0;
        firstTime = in.readLong();
        isSecondEnabled = in.readByte() != 0;
        secondTime = in.readLong();
        isThirdEnabled = in.readByte() != 0;
        thirdTime = in.readLong();
        isFourthEnabled = in.readByte() != 0;
        fourthTime = in.readLong();
        isFifthEnabled = in.readByte() != 0;
        fifthTime = in.readLong();
        isSixthEnabled = in.readByte() != 0;
        sixthTime = in.readLong();
    }

    /**
     * The platform uses this creator to rebuild instances, since the constructor is protected.
     */
    public static final Creator<HomeHeadConfigBean> CREATOR = new Creator<HomeHeadConfigBean>() {
        @Override
        public HomeHeadConfigBean createFromParcel(Parcel in) {
            return new HomeHeadConfigBean(in);
        }

        @Override
        public HomeHeadConfigBean[] newArray(int size) {
            return new HomeHeadConfigBean[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(configId);
        dest.writeString(title);
        // Each boolean is written as a single byte, 1 for true and 0 for false, to match readByte
        // in the constructor.
        dest.writeByte((byte) (isFirstEnabled ? 1 : 0));
        dest.writeLong(firstTime);
        dest.writeByte((byte) (isSecondEnabled ? 1 : 0));
        dest.writeLong(secondTime);
        dest.writeByte((byte) (isThirdEnabled ? 1 : 0));
        dest.writeLong(thirdTime);
        dest.writeByte((byte) (isFourthEnabled ? 1 : 0));
        dest.writeLong(fourthTime);
        dest.writeByte((byte) (isFifthEnabled ? 1 : 0));
        dest.writeLong(fifthTime);
        dest.writeByte((byte) (isSixthEnabled ? 1 : 0));
        dest.writeLong(sixthTime);
    }
}
