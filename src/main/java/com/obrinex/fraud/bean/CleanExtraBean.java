package com.obrinex.fraud.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.obrinex.fraud.utils.NoticeCache;

/**
 * Parcelable extras for a clean flow. mTitleSpan and mHintSpan are never written to the parcel, so
 * they are null in any copy rebuilt from a Parcel.
 */
public class CleanExtraBean implements Parcelable {

    public static final Creator<CleanExtraBean> CREATOR = new Creator<CleanExtraBean>() {
        @Override
        public CleanExtraBean createFromParcel(Parcel in) {
            return new CleanExtraBean(in);
        }

        @Override
        public CleanExtraBean[] newArray(int size) {
            return new CleanExtraBean[size];
        }
    };
    /**
     * Default only for instances built with the no-arg constructor; a parcelled copy takes the
     * written value.
     */
    private String noticeType = "other";

    private String dialogAction; // 对话框动作

    private int requestPermission;

    private int requestPermissionBefore = 0; // 申请权限前

    private String deepLink;

    private boolean needAddWidget; // 结果页是否需要添加桌面小部件引导

    private int returnNoticePlan;

    private int returnPopStyle = 0;

    private int frequencyControlBeanId;

    private int showWay;

    private boolean isPreShowedAd;

    private boolean isFromSub;

    private int deepCleanId = 0;

    private int noticeId;

    private int guideStep = 0;

    private int requestAdTypeParallel;

    private SpannableStringBuilder mTitleSpan;

    private SpannableStringBuilder mHintSpan;

    private String notificationBeanId;

    public CleanExtraBean() {
    }

    /**
     * Parcel fields are positional. Every read here must follow the same order and type as
     * writeToParcel, or later fields will be read from the wrong bytes.
     */
    protected CleanExtraBean(Parcel in) {
        dialogAction = in.readString();
        // Overwrites the "other" default with whatever was written, including null.
        noticeType = in.readString();
        requestPermission = in.readInt();
        requestPermissionBefore = in.readInt();
        deepLink = in.readString();
        // Booleans travel as one byte, 1 or 0, and any non-zero byte reads back as true.
        needAddWidget = in.readByte() != 0;
        returnNoticePlan = in.readInt();
        returnPopStyle = in.readInt();
        frequencyControlBeanId = in.readInt();
        isPreShowedAd = in.readByte() != 0;
        showWay = in.readInt();
        isFromSub = in.readByte() != 0;
        deepCleanId = in.readInt();
        noticeId = in.readInt();
        guideStep = in.readInt();
        requestAdTypeParallel = in.readInt();
        notificationBeanId = in.readString();
    }

    public int getRequestPermission() {
        return requestPermission;
    }

    public void setRequestPermission(int requestPermission) {
        this.requestPermission = requestPermission;
    }

    public int getRequestPermissionBefore() {
        return requestPermissionBefore;
    }

    public void setRequestPermissionBefore(int requestPermissionBefore) {
        this.requestPermissionBefore = requestPermissionBefore;
    }

    public String getDialogAction() {
        return dialogAction;
    }

    public void setDialogAction(String dialogAction) {
        this.dialogAction = dialogAction;
    }

    /**
     * Null or empty gives "unknown". isUseResultDetail and getResultDetail read the raw field
     * instead, so they can receive null or an empty string where this getter would say "unknown".
     */
    public String getNoticeType() {
        if (TextUtils.isEmpty(noticeType)) {
            return "unknown";
        }
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public boolean isNeedAddWidget() {
        return needAddWidget;
    }

    public void setNeedAddWidget(boolean needAddWidget) {
        this.needAddWidget = needAddWidget;
    }

    public int getReturnNoticePlan() {
        return returnNoticePlan;
    }

    public void setReturnNoticePlan(int returnNoticePlan) {
        this.returnNoticePlan = returnNoticePlan;
    }

    public int getReturnPopStyle() {
        return returnPopStyle;
    }

    public void setReturnPopStyle(int returnPopStyle) {
        this.returnPopStyle = returnPopStyle;
    }

    public boolean isPreShowedAd() {
        return isPreShowedAd;
    }

    public void setPreShowedAd(boolean preShowedAd) {
        isPreShowedAd = preShowedAd;
    }

    public int getFrequencyControlBeanId() {
        return frequencyControlBeanId;
    }

    public int getShowWay() {
        return showWay;
    }

    public void setFrequencyControlBeanId(int frequencyControlBeanId) {
        this.frequencyControlBeanId = frequencyControlBeanId;
    }

    public void setShowWay(int showWay) {
        this.showWay = showWay;
    }

    public boolean isFromSub() {
        return isFromSub;
    }

    public void setFromSub(boolean fromSub) {
        isFromSub = fromSub;
    }

    public int getDeepCleanId() {
        return deepCleanId;
    }

    public void setDeepCleanId(int deepCleanId) {
        this.deepCleanId = deepCleanId;
    }

    public int getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    /**
     * Passes the raw noticeType, not getNoticeType(), to NoticeCache.
     */
    public boolean isUseResultDetail() {
        return NoticeCache.getInstance().hasNotice(noticeType, noticeId);
    }

    public NoticeBean getResultDetail() {
        return NoticeCache.getInstance().getNotice(noticeType, noticeId, true);
    }

    public int getGuideStep() {
        return guideStep;
    }

    public void setGuideStep(int guideStep) {
        this.guideStep = guideStep;
    }

    public int getRequestAdTypeParallel() {
        return requestAdTypeParallel;
    }

    /**
     * Sets requestAdTypeParallel even though its name differs from the field and from
     * getRequestAdTypeParallel.
     */
    public void setCleanProgressAdRequestType(int requestAdTypeParallel) {
        this.requestAdTypeParallel = requestAdTypeParallel;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dialogAction);
        dest.writeString(noticeType);
        dest.writeInt(requestPermission);
        dest.writeInt(requestPermissionBefore);
        dest.writeString(deepLink);
        dest.writeByte((byte) (needAddWidget ? 1 : 0));
        dest.writeInt(returnNoticePlan);
        dest.writeInt(returnPopStyle);
        dest.writeInt(frequencyControlBeanId);
        dest.writeByte((byte) (isPreShowedAd ? 1 : 0));
        dest.writeInt(showWay);
        dest.writeByte((byte) (isFromSub ? 1 : 0));
        dest.writeInt(deepCleanId);
        dest.writeInt(noticeId);
        dest.writeInt(guideStep);
        dest.writeInt(requestAdTypeParallel);
        dest.writeString(notificationBeanId);
    }


    /**
     * Not parcelled; null after the bean crosses a Parcel.
     */
    public SpannableStringBuilder getTitleSpan() {
        return mTitleSpan;
    }

    public void setTitleSpan(SpannableStringBuilder titleSpan) {
        this.mTitleSpan = titleSpan;
    }

    /**
     * Not parcelled; null after the bean crosses a Parcel.
     */
    public SpannableStringBuilder getHintSpan() {
        return mHintSpan;
    }

    public void setHintSpan(SpannableStringBuilder hintSpan) {
        this.mHintSpan = hintSpan;
    }

    public String getNotificationBeanId() {
        return notificationBeanId;
    }

    public void setNotificationBeanId(String notificationBeanId) {
        this.notificationBeanId = notificationBeanId;
    }
}
