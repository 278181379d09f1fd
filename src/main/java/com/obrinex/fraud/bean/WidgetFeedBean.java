/*
 * Pairs two feed cards with an optional bitmap for each, and implements both Parcelable and
 * Serializable so it can be passed between components. For Java serialization, the custom
 * writeObject keeps both cards and puts null in place of both bitmaps.
 */
package com.obrinex.fraud.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.obrinex.fraud.bean.card.CardBaseBean;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class WidgetFeedBean implements Parcelable, Serializable {
    private CardBaseBean item1;
    private CardBaseBean item2;
    private Bitmap bitmap1;
    private Bitmap bitmap2;

    /**
     * The bitmaps start null and are filled only through their setters.
     */
    public WidgetFeedBean(CardBaseBean item1, CardBaseBean item2) {
        this.item1 = item1;
        this.item2 = item2;
    }

    public CardBaseBean getItem1() {
        return item1;
    }

    public void setItem1(CardBaseBean item1) {
        this.item1 = item1;
    }

    public CardBaseBean getItem2() {
        return item2;
    }

    public void setItem2(CardBaseBean item2) {
        this.item2 = item2;
    }

    public Bitmap getBitmap1() {
        return bitmap1;
    }

    public void setBitmap1(Bitmap bitmap1) {
        this.bitmap1 = bitmap1;
    }

    public Bitmap getBitmap2() {
        return bitmap2;
    }

    public void setBitmap2(Bitmap bitmap2) {
        this.bitmap2 = bitmap2;
    }

    @Override
    public String toString() {
        // Leaves the bitmaps out of the text and relies on each card's own toString, so a null
        // card prints as "null".
        return "WidgetFeedBean{" +
                "item1=" + item1 +
                ", item2=" + item2 +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    protected WidgetFeedBean(Parcel in) {
    }

    // Bitmaps cannot be serialized, so they are written as null and come back null.
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Each name given to put must match a declared field name, because PutField.put throws
        // IllegalArgumentException for an unknown name. Renaming a field without changing its
        // string here breaks serialization. Default reading restores the fields by these names, so
        // the bitmaps come back null.
        ObjectOutputStream.PutField fields = out.putFields();
        fields.put("item1", item1);
        fields.put("item2", item2);
        fields.put("bitmap1", null);
        fields.put("bitmap2", null);
        out.writeFields();
    }

    /**
     * Required by Parcelable. createFromParcel hands the parcel to the protected constructor.
     */
    public static final Creator<WidgetFeedBean> CREATOR = new Creator<WidgetFeedBean>() {
        @Override
        public WidgetFeedBean createFromParcel(Parcel source) {
            return new WidgetFeedBean(source);
        }

        @Override
        public WidgetFeedBean[] newArray(int size) {
            return new WidgetFeedBean[size];
        }
    };
}
