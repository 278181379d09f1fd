/*
 * Describes an installed app shown as a card of type 110, with its package name, label, icon and
 * its code, data and cache sizes in bytes. getUnit turns a byte count into short text with a unit,
 * and getAppSizeString uses it to show the code size beside the combined data and cache size.
 * getIntent builds the request that asks the system to uninstall the package.
 */
package com.obrinex.fraud.bean.card;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.util.Locale;

public class CardBlackAppBean extends CardBaseBean {

    private String packageName;
    private String appName;
    private long codeBytes;
    private long dataBytes;
    private long cacheBytes;
    /**
     * Transient, so Java serialization skips the icon and a deserialized copy has a null icon.
     */
    transient private Drawable icon;
    private int type;

    /**
     * Indexed by how many times getUnit divided by 1024. TB is the last entry, which is why the
     * loop stops at index 4.
     */
    private static final String[] units = {"B", "KB", "MB", "GB", "TB"};

    public String getAppSizeString() {
        // The storage figure is the sum of data and cache bytes, and code bytes are shown on their
        // own.
        return "应用:" + getUnit(codeBytes) + "    " + "存储:" + getUnit(dataBytes + cacheBytes);
    }

    @Override
    public String toString() {
        return "Item{" +
                "packageName='" + packageName + '\'' +
                ", appName='" + appName + '\'' +
                ", codeBytes=" + codeBytes +
                ", dataBytes=" + dataBytes +
                ", cacheBytes=" + cacheBytes +
                ", icon=" + icon +
                ", type=" + type +
                '}';
    }

    public long getAppSize() {
        return codeBytes + dataBytes + cacheBytes;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public long getCodeBytes() {
        return codeBytes;
    }

    public void setCodeBytes(long codeBytes) {
        this.codeBytes = codeBytes;
    }

    public long getDataBytes() {
        return dataBytes;
    }

    public void setDataBytes(long dataBytes) {
        this.dataBytes = dataBytes;
    }

    public long getCacheBytes() {
        return cacheBytes;
    }

    public void setCacheBytes(long cacheBytes) {
        this.cacheBytes = cacheBytes;
    }


    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Intent getIntent(){
        // ACTION_DELETE with a package: URI asks the system to uninstall that package.
        // FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that is not an Activity.
        Intent intent = new Intent(Intent.ACTION_DELETE);
        intent.setData(Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public int getCardType() {
        return 110;
    }

    /**
     * Takes a float, so long byte counts are widened and very large values lose precision.
     */
    public static String getUnit(float size) {
        int index = 0;
        // The strict test keeps exactly 1024 in the lower unit, so 1024 gives " 1024.00 B".
        while (size > 1024 && index < 4) {
            size = size / 1024;
            index++;
        }
        // KB is cut to an int with no leading space, MB gets one decimal, and B, GB and TB get
        // two, with the formatted cases starting with a space. For example, 5000000 becomes 4882.8
        // and then 4.77 at index 2, giving " 4.8 MB", with the decimal mark taken from the default
        // locale.
        if (index == 1) {
            return (int) size + " " + units[index];
        } else if (index == 2) {
            return String.format(Locale.getDefault(), " %.1f %s", size, units[index]);
        } else {
            return String.format(Locale.getDefault(), " %.2f %s", size, units[index]);
        }
    }
}
