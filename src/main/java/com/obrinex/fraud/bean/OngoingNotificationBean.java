/*
 * Holds one notification configuration as plain fields that Gson fills from JSON by reflection,
 * and that Java serialization can also carry as a whole. Most fields come in parallel groups: an
 * unprefixed group, then groups prefixed unexecuted2, unexecuted3 and executed. Each of these has
 * a picture, a landing target, a clean type, and title and subtitle text with keyword, color, min,
 * max and replace values. Two entry groups, entry1 and entry2, have a different shape with picture
 * names, tip flags and display counters. Every group also owns a path list with a delay, declared
 * together further down. Accessors only read and write fields, and toString prints every field on
 * one line.
 */
package com.obrinex.fraud.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OngoingNotificationBean implements Serializable {
    /**
     * A primitive int, so a missing key or a JSON null leaves it at 0. Gson skips a null for a
     * primitive field instead of failing, which means 0 cannot be told apart from an absent id.
     */
    private int id;
    /**
     * Null when the key is absent. toString wraps it in quotes, so a null name prints as
     * name='null'.
     */
    private String name;
    /**
     * Kept as the raw number from the payload; nothing here limits it to a known set of values.
     */
    private int noticeType;
    /**
     * Typed as the List interface, so Gson builds an ArrayList to hold the elements. When the key
     * is missing the field stays null rather than empty, so callers must check for null before
     * iterating. Order and duplicates are kept exactly as sent.
     */
    private List<Integer> displayUserStatus;
    /**
     * Stored as 32-bit ints with no unit or range applied here. A JSON number outside int range,
     * or one with a fractional part, makes Gson reject the parse rather than truncate the value.
     * Nothing checks that the start comes before the end.
     */
    private int noticeStartTime;
    private int noticeEndTime;
    /**
     * Like the other ints, a missing key leaves 0, so a reader cannot tell "not sent" from an
     * explicit 0.
     */
    private int resetTime;
    /**
     * Another plain int read exactly as sent, with 0 when absent.
     */
    private int unexecutedInterval;
    /**
     * Bound to the JSON key picInfo, the unprefixed form of unexecuted2PicInfo, unexecuted3PicInfo
     * and executedPicInfo, so this is the base group's picture even though the Java name differs.
     * A key literally named icon is not read into it, and serializing writes picInfo.
     */
    @SerializedName("picInfo")
    private ImageBean icon;
    /**
     * Bound to landingUrl, which matches the other groups' LandingUrl keys; the field and its
     * accessors use the word click instead.
     */
    @SerializedName("landingUrl")
    private String clickUrl;
    /**
     * Bound to landingType; an absent or null value leaves 0.
     */
    @SerializedName("landingType")
    private int clickType;
    /**
     * Needs no annotation because the field name already follows the same pattern as
     * unexecuted2CleanType and the other prefixed keys.
     */
    private int cleanType;
    /**
     * The base title text. It is null when the key is missing, and Gson neither trims nor
     * otherwise alters the string.
     */
    private String title;
    private String titleKeyword;
    /**
     * The field and its accessors are spelled titleKeyWorldColor, but the JSON key is titleColor,
     * parallel to unexecuted2TitleColor. Search by the key when tracing payloads and by the field
     * name when tracing code.
     */
    @SerializedName("titleColor")
    private String titleKeyWorldColor;
    /**
     * Paired with titleMinValue1 on the next line. The setters store whatever they are given, so a
     * pair such as max 5 and min 10 is held as is. Both are 0 when their keys are absent.
     */
    private int titleMaxValue1;
    private int titleMinValue1;
    /**
     * Its getter and setter sit near the end of the class with the other KeywordReplace accessors,
     * not next to the title accessors.
     */
    private String titleKeywordReplace;
    /**
     * Like title, kept exactly as parsed and null when absent.
     */
    private String subtitle;
    private String subtitleKeyword;
    /**
     * Same split as the title color: the field is subtitleKeywordColor and the JSON key is
     * subtitleColor.
     */
    @SerializedName("subtitleColor")
    private String subtitleKeywordColor;
    private int subtitleMaxValue1;
    private int subtitleMinValue1;
    private String subtitleKeywordReplace;
    /**
     * Starts the unexecuted2 group. Its sixteen fields mirror the unprefixed group in the same
     * order, from picture through subtitle replace text. None of them carry annotations, so each
     * key is exactly the prefixed field name. The group's path list and delay are declared further
     * down with the other path fields.
     */
    private ImageBean unexecuted2PicInfo;
    private String unexecuted2LandingUrl;
    private int unexecuted2LandingType;
    private int unexecuted2CleanType;
    private String unexecuted2Title;
    private String unexecuted2TitleKeyword;
    private String unexecuted2TitleColor;
    private int unexecuted2TitleMaxValue1;
    private int unexecuted2TitleMinValue1;
    private String unexecuted2TitleKeywordReplace;
    private String unexecuted2Subtitle;
    private String unexecuted2SubtitleKeyword;
    private String unexecuted2SubtitleColor;
    private int unexecuted2SubtitleMaxValue1;
    private int unexecuted2SubtitleMinValue1;
    private String unexecuted2SubtitleKeywordReplace;
    /**
     * Same sixteen-field layout under the unexecuted3 prefix. Adding a field to one group and not
     * the others breaks the one-for-one correspondence between groups that the accessors and
     * toString follow.
     */
    private ImageBean unexecuted3PicInfo;
    private String unexecuted3LandingUrl;
    private int unexecuted3LandingType;
    private int unexecuted3CleanType;
    private String unexecuted3Title;
    private String unexecuted3TitleKeyword;
    private String unexecuted3TitleColor;
    private int unexecuted3TitleMaxValue1;
    private int unexecuted3TitleMinValue1;
    private String unexecuted3TitleKeywordReplace;
    private String unexecuted3Subtitle;
    private String unexecuted3SubtitleKeyword;
    private String unexecuted3SubtitleColor;
    private int unexecuted3SubtitleMaxValue1;
    private int unexecuted3SubtitleMinValue1;
    private String unexecuted3SubtitleKeywordReplace;
    /**
     * Same layout again under the executed prefix, the last of the four notification groups.
     */
    private ImageBean executedPicInfo;
    private String executedLandingUrl;
    private int executedLandingType;
    private int executedCleanType;
    private String executedTitle;
    private String executedTitleKeyword;
    private String executedTitleColor;
    private int executedTitleMaxValue1;
    private int executedTitleMinValue1;
    private String executedTitleKeywordReplace;
    private String executedSubtitle;
    private String executedSubtitleKeyword;
    private String executedSubtitleColor;
    private int executedSubtitleMaxValue1;
    private int executedSubtitleMinValue1;
    private String executedSubtitleKeywordReplace;
    /**
     * Begins the entry1 group, which has its own eight-field shape: a picture name string next to
     * a picture ImageBean, a landing type and URL, a tips flag, a separate icon ImageBean, and two
     * int counters. It has no title, subtitle or clean type fields.
     */
    private String entry1PicName;
    private ImageBean entry1PicInfo;
    private int entry1LandingType;
    private String entry1LandingUrl;
    /**
     * A missing key leaves false. The getter is isEntry1ShowTips following bean naming, but the
     * JSON key is the field name entry1ShowTips.
     */
    private boolean entry1ShowTips;
    private ImageBean entry1IconInfo;
    /**
     * Both counters are plain ints that default to 0 and are stored without any range check.
     */
    private int entry1DisplayTimes;
    private int entry1CircleTimeInterval;
    /**
     * entry2 repeats the entry1 shape field for field under its own prefix.
     */
    private String entry2PicName;
    private ImageBean entry2PicInfo;
    private int entry2LandingType;
    private String entry2LandingUrl;
    private boolean entry2ShowTips;
    private ImageBean entry2IconInfo;
    private int entry2DisplayTimes;
    private int entry2CircleTimeInterval;
    /**
     * Read from and written as noticeId. The initializer runs in the implicit constructor before
     * Gson applies keys, so 3022 stays when noticeId is missing or null and is replaced by any
     * number that is sent, including 0. For example, parsing {} gives 3022, parsing {"noticeId":7}
     * gives 7, and parsing {"noticeId":0} gives 0.
     */
    @SerializedName("noticeId")
    private int notificationId = 3022;
    /**
     * Plain boolean flag that stays false when the key is absent or null.
     */
    private boolean openAppBlacklist;
    private boolean blockDeveloper;
    /**
     * The only flag initialized to true, so it stays true for a payload that omits it and becomes
     * false only on an explicit false. For example, parsing {} yields blockDeveloper false but
     * blockDeveloperConnectComputer true.
     */
    private boolean blockDeveloperConnectComputer = true;
    /**
     * Defaults to false like most flags here.
     */
    private boolean closeEntry;
    /**
     * Named from, which is a legal Java identifier and is used unchanged as the JSON key; 0 when
     * absent.
     */
    private int from;
    /**
     * Null when absent, because Gson leaves a String field null rather than setting it to empty.
     */
    private String singleButtonText;
    /**
     * Declared as the concrete ArrayList type, unlike displayUserStatus, so the setter only
     * accepts an ArrayList. It pairs with the delay int on the next line. The same list-and-delay
     * pair repeats for the unexecuted2, unexecuted3, executed, entry1 and entry2 prefixes, six
     * pairs in all.
     */
    private ArrayList<Integer> privateUserPath;
    /**
     * Zero when absent; no unit or lower bound is enforced.
     */
    private int privateUserPathDelayTime;
    private ArrayList<Integer> unexecuted2PrivateUserPath;
    private int unexecuted2PrivateUserPathDelayTime;
    private ArrayList<Integer> unexecuted3PrivateUserPath;
    private int unexecuted3PrivateUserPathDelayTime;
    private ArrayList<Integer> executedPrivateUserPath;
    private int executedPrivateUserPathDelayTime;
    private ArrayList<Integer> entry1PrivateUserPath;
    private int entry1PrivateUserPathDelayTime;
    private ArrayList<Integer> entry2PrivateUserPath;
    private int entry2PrivateUserPathDelayTime;
    /**
     * These four fields exist once rather than per group. Their accessors come first in the class,
     * although the fields are declared last.
     */
    private String noticeBackgroundColor;
    private ImageBean noticeBackgroundPicInfo;
    private String mainTextContentColor;
    /**
     * Printed in toString between blockDeveloperConnectComputer and closeEntry, not at its
     * declaration position.
     */
    private boolean putCardEffective;

    /**
     * Getters and setters hold no logic. Each returns or assigns its field with no null check,
     * copy or validation, so a null or out-of-range value passes straight through.
     */
    public String getNoticeBackgroundColor() {
        return noticeBackgroundColor;
    }

    public void setNoticeBackgroundColor(String noticeBackgroundColor) {
        this.noticeBackgroundColor = noticeBackgroundColor;
    }

    public ImageBean getNoticeBackgroundPicInfo() {
        return noticeBackgroundPicInfo;
    }

    /**
     * Stores the ImageBean reference as given, so the bean and the caller then share the same
     * object.
     */
    public void setNoticeBackgroundPicInfo(ImageBean noticeBackgroundPicInfo) {
        this.noticeBackgroundPicInfo = noticeBackgroundPicInfo;
    }

    public String getMainTextContentColor() {
        return mainTextContentColor;
    }

    public void setMainTextContentColor(String mainTextContentColor) {
        this.mainTextContentColor = mainTextContentColor;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes elements also changes this
     * bean's state. It returns null when the key was absent.
     */
    public List<Integer> getDisplayUserStatus() {
        return displayUserStatus;
    }

    /**
     * Keeps the reference it is given without copying, so later changes to the caller's list show
     * up here. Passing null clears the field.
     */
    public void setDisplayUserStatus(List<Integer> displayUserStatus) {
        this.displayUserStatus = displayUserStatus;
    }

    public int getNoticeStartTime() {
        return noticeStartTime;
    }

    public void setNoticeStartTime(int noticeStartTime) {
        this.noticeStartTime = noticeStartTime;
    }

    public int getNoticeEndTime() {
        return noticeEndTime;
    }

    public void setNoticeEndTime(int noticeEndTime) {
        this.noticeEndTime = noticeEndTime;
    }

    public int getResetTime() {
        return resetTime;
    }

    public void setResetTime(int resetTime) {
        this.resetTime = resetTime;
    }

    public int getUnexecutedInterval() {
        return unexecutedInterval;
    }

    public void setUnexecutedInterval(int unexecutedInterval) {
        this.unexecutedInterval = unexecutedInterval;
    }

    /**
     * Returns the picInfo picture; the accessor name follows the Java field, not the JSON key.
     */
    public ImageBean getIcon() {
        return icon;
    }

    public void setIcon(ImageBean icon) {
        this.icon = icon;
    }

    /**
     * Returns the value read from landingUrl, or null when it was absent.
     */
    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public int getCleanType() {
        return cleanType;
    }

    public void setCleanType(int cleanType) {
        this.cleanType = cleanType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleKeyword() {
        return titleKeyword;
    }

    public void setTitleKeyword(String titleKeyword) {
        this.titleKeyword = titleKeyword;
    }

    /**
     * Returns the value parsed from titleColor, despite the KeyWorld spelling.
     */
    public String getTitleKeyWorldColor() {
        return titleKeyWorldColor;
    }

    public void setTitleKeyWorldColor(String titleKeyWorldColor) {
        this.titleKeyWorldColor = titleKeyWorldColor;
    }

    /**
     * Returns 0 when titleMaxValue1 was absent, the same value as an explicit 0.
     */
    public int getTitleMaxValue1() {
        return titleMaxValue1;
    }

    public void setTitleMaxValue1(int titleMaxValue1) {
        this.titleMaxValue1 = titleMaxValue1;
    }

    public int getTitleMinValue1() {
        return titleMinValue1;
    }

    public void setTitleMinValue1(int titleMinValue1) {
        this.titleMinValue1 = titleMinValue1;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitleKeyword() {
        return subtitleKeyword;
    }

    public void setSubtitleKeyword(String subtitleKeyword) {
        this.subtitleKeyword = subtitleKeyword;
    }

    public String getSubtitleKeywordColor() {
        return subtitleKeywordColor;
    }

    public void setSubtitleKeywordColor(String subtitleKeywordColor) {
        this.subtitleKeywordColor = subtitleKeywordColor;
    }

    public int getSubtitleMaxValue1() {
        return subtitleMaxValue1;
    }

    public void setSubtitleMaxValue1(int subtitleMaxValue1) {
        this.subtitleMaxValue1 = subtitleMaxValue1;
    }

    public int getSubtitleMinValue1() {
        return subtitleMinValue1;
    }

    public void setSubtitleMinValue1(int subtitleMinValue1) {
        this.subtitleMinValue1 = subtitleMinValue1;
    }

    public ImageBean getUnexecuted2PicInfo() {
        return unexecuted2PicInfo;
    }

    public void setUnexecuted2PicInfo(ImageBean unexecuted2PicInfo) {
        this.unexecuted2PicInfo = unexecuted2PicInfo;
    }

    public String getUnexecuted2LandingUrl() {
        return unexecuted2LandingUrl;
    }

    public void setUnexecuted2LandingUrl(String unexecuted2LandingUrl) {
        this.unexecuted2LandingUrl = unexecuted2LandingUrl;
    }

    public int getUnexecuted2LandingType() {
        return unexecuted2LandingType;
    }

    public void setUnexecuted2LandingType(int unexecuted2LandingType) {
        this.unexecuted2LandingType = unexecuted2LandingType;
    }

    public int getUnexecuted2CleanType() {
        return unexecuted2CleanType;
    }

    public void setUnexecuted2CleanType(int unexecuted2CleanType) {
        this.unexecuted2CleanType = unexecuted2CleanType;
    }

    public String getUnexecuted2Title() {
        return unexecuted2Title;
    }

    public void setUnexecuted2Title(String unexecuted2Title) {
        this.unexecuted2Title = unexecuted2Title;
    }

    public String getUnexecuted2TitleKeyword() {
        return unexecuted2TitleKeyword;
    }

    public void setUnexecuted2TitleKeyword(String unexecuted2TitleKeyword) {
        this.unexecuted2TitleKeyword = unexecuted2TitleKeyword;
    }

    public String getUnexecuted2TitleColor() {
        return unexecuted2TitleColor;
    }

    public void setUnexecuted2TitleColor(String unexecuted2TitleColor) {
        this.unexecuted2TitleColor = unexecuted2TitleColor;
    }

    public int getUnexecuted2TitleMaxValue1() {
        return unexecuted2TitleMaxValue1;
    }

    public void setUnexecuted2TitleMaxValue1(int unexecuted2TitleMaxValue1) {
        this.unexecuted2TitleMaxValue1 = unexecuted2TitleMaxValue1;
    }

    public int getUnexecuted2TitleMinValue1() {
        return unexecuted2TitleMinValue1;
    }

    public void setUnexecuted2TitleMinValue1(int unexecuted2TitleMinValue1) {
        this.unexecuted2TitleMinValue1 = unexecuted2TitleMinValue1;
    }

    public String getUnexecuted2Subtitle() {
        return unexecuted2Subtitle;
    }

    public void setUnexecuted2Subtitle(String unexecuted2Subtitle) {
        this.unexecuted2Subtitle = unexecuted2Subtitle;
    }

    public String getUnexecuted2SubtitleKeyword() {
        return unexecuted2SubtitleKeyword;
    }

    public void setUnexecuted2SubtitleKeyword(String unexecuted2SubtitleKeyword) {
        this.unexecuted2SubtitleKeyword = unexecuted2SubtitleKeyword;
    }

    public String getUnexecuted2SubtitleColor() {
        return unexecuted2SubtitleColor;
    }

    public void setUnexecuted2SubtitleColor(String unexecuted2SubtitleColor) {
        this.unexecuted2SubtitleColor = unexecuted2SubtitleColor;
    }

    public int getUnexecuted2SubtitleMaxValue1() {
        return unexecuted2SubtitleMaxValue1;
    }

    public void setUnexecuted2SubtitleMaxValue1(int unexecuted2SubtitleMaxValue1) {
        this.unexecuted2SubtitleMaxValue1 = unexecuted2SubtitleMaxValue1;
    }

    public int getUnexecuted2SubtitleMinValue1() {
        return unexecuted2SubtitleMinValue1;
    }

    public void setUnexecuted2SubtitleMinValue1(int unexecuted2SubtitleMinValue1) {
        this.unexecuted2SubtitleMinValue1 = unexecuted2SubtitleMinValue1;
    }

    public ImageBean getUnexecuted3PicInfo() {
        return unexecuted3PicInfo;
    }

    public void setUnexecuted3PicInfo(ImageBean unexecuted3PicInfo) {
        this.unexecuted3PicInfo = unexecuted3PicInfo;
    }

    public String getUnexecuted3LandingUrl() {
        return unexecuted3LandingUrl;
    }

    public void setUnexecuted3LandingUrl(String unexecuted3LandingUrl) {
        this.unexecuted3LandingUrl = unexecuted3LandingUrl;
    }

    public int getUnexecuted3LandingType() {
        return unexecuted3LandingType;
    }

    public void setUnexecuted3LandingType(int unexecuted3LandingType) {
        this.unexecuted3LandingType = unexecuted3LandingType;
    }

    public int getUnexecuted3CleanType() {
        return unexecuted3CleanType;
    }

    public void setUnexecuted3CleanType(int unexecuted3CleanType) {
        this.unexecuted3CleanType = unexecuted3CleanType;
    }

    public String getUnexecuted3Title() {
        return unexecuted3Title;
    }

    public void setUnexecuted3Title(String unexecuted3Title) {
        this.unexecuted3Title = unexecuted3Title;
    }

    public String getUnexecuted3TitleKeyword() {
        return unexecuted3TitleKeyword;
    }

    public void setUnexecuted3TitleKeyword(String unexecuted3TitleKeyword) {
        this.unexecuted3TitleKeyword = unexecuted3TitleKeyword;
    }

    public String getUnexecuted3TitleColor() {
        return unexecuted3TitleColor;
    }

    public void setUnexecuted3TitleColor(String unexecuted3TitleColor) {
        this.unexecuted3TitleColor = unexecuted3TitleColor;
    }

    public int getUnexecuted3TitleMaxValue1() {
        return unexecuted3TitleMaxValue1;
    }

    public void setUnexecuted3TitleMaxValue1(int unexecuted3TitleMaxValue1) {
        this.unexecuted3TitleMaxValue1 = unexecuted3TitleMaxValue1;
    }

    public int getUnexecuted3TitleMinValue1() {
        return unexecuted3TitleMinValue1;
    }

    public void setUnexecuted3TitleMinValue1(int unexecuted3TitleMinValue1) {
        this.unexecuted3TitleMinValue1 = unexecuted3TitleMinValue1;
    }

    public String getUnexecuted3Subtitle() {
        return unexecuted3Subtitle;
    }

    public void setUnexecuted3Subtitle(String unexecuted3Subtitle) {
        this.unexecuted3Subtitle = unexecuted3Subtitle;
    }

    public String getUnexecuted3SubtitleKeyword() {
        return unexecuted3SubtitleKeyword;
    }

    public void setUnexecuted3SubtitleKeyword(String unexecuted3SubtitleKeyword) {
        this.unexecuted3SubtitleKeyword = unexecuted3SubtitleKeyword;
    }

    public String getUnexecuted3SubtitleColor() {
        return unexecuted3SubtitleColor;
    }

    public void setUnexecuted3SubtitleColor(String unexecuted3SubtitleColor) {
        this.unexecuted3SubtitleColor = unexecuted3SubtitleColor;
    }

    public int getUnexecuted3SubtitleMaxValue1() {
        return unexecuted3SubtitleMaxValue1;
    }

    public void setUnexecuted3SubtitleMaxValue1(int unexecuted3SubtitleMaxValue1) {
        this.unexecuted3SubtitleMaxValue1 = unexecuted3SubtitleMaxValue1;
    }

    public int getUnexecuted3SubtitleMinValue1() {
        return unexecuted3SubtitleMinValue1;
    }

    public void setUnexecuted3SubtitleMinValue1(int unexecuted3SubtitleMinValue1) {
        this.unexecuted3SubtitleMinValue1 = unexecuted3SubtitleMinValue1;
    }

    public ImageBean getExecutedPicInfo() {
        return executedPicInfo;
    }

    public void setExecutedPicInfo(ImageBean executedPicInfo) {
        this.executedPicInfo = executedPicInfo;
    }

    public String getExecutedLandingUrl() {
        return executedLandingUrl;
    }

    public void setExecutedLandingUrl(String executedLandingUrl) {
        this.executedLandingUrl = executedLandingUrl;
    }

    public int getExecutedLandingType() {
        return executedLandingType;
    }

    public void setExecutedLandingType(int executedLandingType) {
        this.executedLandingType = executedLandingType;
    }

    public int getExecutedCleanType() {
        return executedCleanType;
    }

    public void setExecutedCleanType(int executedCleanType) {
        this.executedCleanType = executedCleanType;
    }

    public String getExecutedTitle() {
        return executedTitle;
    }

    public void setExecutedTitle(String executedTitle) {
        this.executedTitle = executedTitle;
    }

    public String getExecutedTitleKeyword() {
        return executedTitleKeyword;
    }

    public void setExecutedTitleKeyword(String executedTitleKeyword) {
        this.executedTitleKeyword = executedTitleKeyword;
    }

    public String getExecutedTitleColor() {
        return executedTitleColor;
    }

    public void setExecutedTitleColor(String executedTitleColor) {
        this.executedTitleColor = executedTitleColor;
    }

    public int getExecutedTitleMaxValue1() {
        return executedTitleMaxValue1;
    }

    public void setExecutedTitleMaxValue1(int executedTitleMaxValue1) {
        this.executedTitleMaxValue1 = executedTitleMaxValue1;
    }

    public int getExecutedTitleMinValue1() {
        return executedTitleMinValue1;
    }

    public void setExecutedTitleMinValue1(int executedTitleMinValue1) {
        this.executedTitleMinValue1 = executedTitleMinValue1;
    }

    public String getExecutedSubtitle() {
        return executedSubtitle;
    }

    public void setExecutedSubtitle(String executedSubtitle) {
        this.executedSubtitle = executedSubtitle;
    }

    public String getExecutedSubtitleKeyword() {
        return executedSubtitleKeyword;
    }

    public void setExecutedSubtitleKeyword(String executedSubtitleKeyword) {
        this.executedSubtitleKeyword = executedSubtitleKeyword;
    }

    public String getExecutedSubtitleColor() {
        return executedSubtitleColor;
    }

    public void setExecutedSubtitleColor(String executedSubtitleColor) {
        this.executedSubtitleColor = executedSubtitleColor;
    }

    public int getExecutedSubtitleMaxValue1() {
        return executedSubtitleMaxValue1;
    }

    public void setExecutedSubtitleMaxValue1(int executedSubtitleMaxValue1) {
        this.executedSubtitleMaxValue1 = executedSubtitleMaxValue1;
    }

    public int getExecutedSubtitleMinValue1() {
        return executedSubtitleMinValue1;
    }

    public void setExecutedSubtitleMinValue1(int executedSubtitleMinValue1) {
        this.executedSubtitleMinValue1 = executedSubtitleMinValue1;
    }

    public String getEntry1PicName() {
        return entry1PicName;
    }

    public void setEntry1PicName(String entry1PicName) {
        this.entry1PicName = entry1PicName;
    }

    public ImageBean getEntry1PicInfo() {
        return entry1PicInfo;
    }

    public void setEntry1PicInfo(ImageBean entry1PicInfo) {
        this.entry1PicInfo = entry1PicInfo;
    }

    public int getEntry1LandingType() {
        return entry1LandingType;
    }

    public void setEntry1LandingType(int entry1LandingType) {
        this.entry1LandingType = entry1LandingType;
    }

    public String getEntry1LandingUrl() {
        return entry1LandingUrl;
    }

    public void setEntry1LandingUrl(String entry1LandingUrl) {
        this.entry1LandingUrl = entry1LandingUrl;
    }

    /**
     * Boolean accessors use the is prefix. Gson does not look at them, so renaming one has no
     * effect on parsing.
     */
    public boolean isEntry1ShowTips() {
        return entry1ShowTips;
    }

    public void setEntry1ShowTips(boolean entry1ShowTips) {
        this.entry1ShowTips = entry1ShowTips;
    }

    public ImageBean getEntry1IconInfo() {
        return entry1IconInfo;
    }

    public void setEntry1IconInfo(ImageBean entry1IconInfo) {
        this.entry1IconInfo = entry1IconInfo;
    }

    public int getEntry1DisplayTimes() {
        return entry1DisplayTimes;
    }

    public void setEntry1DisplayTimes(int entry1DisplayTimes) {
        this.entry1DisplayTimes = entry1DisplayTimes;
    }

    public int getEntry1CircleTimeInterval() {
        return entry1CircleTimeInterval;
    }

    public void setEntry1CircleTimeInterval(int entry1CircleTimeInterval) {
        this.entry1CircleTimeInterval = entry1CircleTimeInterval;
    }

    public String getEntry2PicName() {
        return entry2PicName;
    }

    public void setEntry2PicName(String entry2PicName) {
        this.entry2PicName = entry2PicName;
    }

    /**
     * Each group's picture getter returns the shared ImageBean instance, or null when its key was
     * absent.
     */
    public ImageBean getEntry2PicInfo() {
        return entry2PicInfo;
    }

    public void setEntry2PicInfo(ImageBean entry2PicInfo) {
        this.entry2PicInfo = entry2PicInfo;
    }

    public int getEntry2LandingType() {
        return entry2LandingType;
    }

    public void setEntry2LandingType(int entry2LandingType) {
        this.entry2LandingType = entry2LandingType;
    }

    public String getEntry2LandingUrl() {
        return entry2LandingUrl;
    }

    public void setEntry2LandingUrl(String entry2LandingUrl) {
        this.entry2LandingUrl = entry2LandingUrl;
    }

    public boolean isEntry2ShowTips() {
        return entry2ShowTips;
    }

    public void setEntry2ShowTips(boolean entry2ShowTips) {
        this.entry2ShowTips = entry2ShowTips;
    }

    public ImageBean getEntry2IconInfo() {
        return entry2IconInfo;
    }

    public void setEntry2IconInfo(ImageBean entry2IconInfo) {
        this.entry2IconInfo = entry2IconInfo;
    }

    public int getEntry2DisplayTimes() {
        return entry2DisplayTimes;
    }

    public void setEntry2DisplayTimes(int entry2DisplayTimes) {
        this.entry2DisplayTimes = entry2DisplayTimes;
    }

    public int getEntry2CircleTimeInterval() {
        return entry2CircleTimeInterval;
    }

    public void setEntry2CircleTimeInterval(int entry2CircleTimeInterval) {
        this.entry2CircleTimeInterval = entry2CircleTimeInterval;
    }

    /**
     * Returns 3022 on a new instance or on one parsed without noticeId.
     */
    public int getNotificationId() {
        return notificationId;
    }

    /**
     * Accepts any int, including 0 or a negative value, and replaces the 3022 default without any
     * check.
     */
    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public boolean isOpenAppBlacklist() {
        return openAppBlacklist;
    }

    public void setOpenAppBlacklist(boolean openAppBlacklist) {
        this.openAppBlacklist = openAppBlacklist;
    }

    public boolean isBlockDeveloper() {
        return blockDeveloper;
    }

    public void setBlockDeveloper(boolean blockDeveloper) {
        this.blockDeveloper = blockDeveloper;
    }

    /**
     * Returns true until a payload or a caller explicitly sets false.
     */
    public boolean isBlockDeveloperConnectComputer() {
        return blockDeveloperConnectComputer;
    }

    public void setBlockDeveloperConnectComputer(boolean blockDeveloperConnectComputer) {
        this.blockDeveloperConnectComputer = blockDeveloperConnectComputer;
    }

    public boolean isCloseEntry() {
        return closeEntry;
    }

    public void setCloseEntry(boolean closeEntry) {
        this.closeEntry = closeEntry;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getSingleButtonText() {
        return singleButtonText;
    }

    public void setSingleButtonText(String singleButtonText) {
        this.singleButtonText = singleButtonText;
    }

    /**
     * The accessors for all eight KeywordReplace fields are grouped from here on, apart from the
     * other title and subtitle accessors of their groups.
     */
    public String getTitleKeywordReplace() {
        return titleKeywordReplace;
    }

    public void setTitleKeywordReplace(String titleKeywordReplace) {
        this.titleKeywordReplace = titleKeywordReplace;
    }

    public String getSubtitleKeywordReplace() {
        return subtitleKeywordReplace;
    }

    public void setSubtitleKeywordReplace(String subtitleKeywordReplace) {
        this.subtitleKeywordReplace = subtitleKeywordReplace;
    }

    public String getUnexecuted2TitleKeywordReplace() {
        return unexecuted2TitleKeywordReplace;
    }

    public void setUnexecuted2TitleKeywordReplace(String unexecuted2TitleKeywordReplace) {
        this.unexecuted2TitleKeywordReplace = unexecuted2TitleKeywordReplace;
    }

    public String getUnexecuted2SubtitleKeywordReplace() {
        return unexecuted2SubtitleKeywordReplace;
    }

    public void setUnexecuted2SubtitleKeywordReplace(String unexecuted2SubtitleKeywordReplace) {
        this.unexecuted2SubtitleKeywordReplace = unexecuted2SubtitleKeywordReplace;
    }

    public String getUnexecuted3TitleKeywordReplace() {
        return unexecuted3TitleKeywordReplace;
    }

    public void setUnexecuted3TitleKeywordReplace(String unexecuted3TitleKeywordReplace) {
        this.unexecuted3TitleKeywordReplace = unexecuted3TitleKeywordReplace;
    }

    public String getUnexecuted3SubtitleKeywordReplace() {
        return unexecuted3SubtitleKeywordReplace;
    }

    public void setUnexecuted3SubtitleKeywordReplace(String unexecuted3SubtitleKeywordReplace) {
        this.unexecuted3SubtitleKeywordReplace = unexecuted3SubtitleKeywordReplace;
    }

    public String getExecutedTitleKeywordReplace() {
        return executedTitleKeywordReplace;
    }

    public void setExecutedTitleKeywordReplace(String executedTitleKeywordReplace) {
        this.executedTitleKeywordReplace = executedTitleKeywordReplace;
    }

    public String getExecutedSubtitleKeywordReplace() {
        return executedSubtitleKeywordReplace;
    }

    public void setExecutedSubtitleKeywordReplace(String executedSubtitleKeywordReplace) {
        this.executedSubtitleKeywordReplace = executedSubtitleKeywordReplace;
    }

    /**
     * Returns the stored list itself, or null when privateUserPath was absent. The five other path
     * getters below behave the same way.
     */
    public ArrayList<Integer> getPrivateUserPath() {
        return privateUserPath;
    }

    /**
     * Stores the reference as given, so a later change to the caller's list is visible through the
     * getter.
     */
    public void setPrivateUserPath(ArrayList<Integer> privateUserPath) {
        this.privateUserPath = privateUserPath;
    }

    public int getPrivateUserPathDelayTime() {
        return privateUserPathDelayTime;
    }

    public void setPrivateUserPathDelayTime(int privateUserPathDelayTime) {
        this.privateUserPathDelayTime = privateUserPathDelayTime;
    }

    public ArrayList<Integer> getUnexecuted2PrivateUserPath() {
        return unexecuted2PrivateUserPath;
    }

    public void setUnexecuted2PrivateUserPath(ArrayList<Integer> unexecuted2PrivateUserPath) {
        this.unexecuted2PrivateUserPath = unexecuted2PrivateUserPath;
    }

    public int getUnexecuted2PrivateUserPathDelayTime() {
        return unexecuted2PrivateUserPathDelayTime;
    }

    public void setUnexecuted2PrivateUserPathDelayTime(int unexecuted2PrivateUserPathDelayTime) {
        this.unexecuted2PrivateUserPathDelayTime = unexecuted2PrivateUserPathDelayTime;
    }

    public ArrayList<Integer> getUnexecuted3PrivateUserPath() {
        return unexecuted3PrivateUserPath;
    }

    public void setUnexecuted3PrivateUserPath(ArrayList<Integer> unexecuted3PrivateUserPath) {
        this.unexecuted3PrivateUserPath = unexecuted3PrivateUserPath;
    }

    public int getUnexecuted3PrivateUserPathDelayTime() {
        return unexecuted3PrivateUserPathDelayTime;
    }

    public void setUnexecuted3PrivateUserPathDelayTime(int unexecuted3PrivateUserPathDelayTime) {
        this.unexecuted3PrivateUserPathDelayTime = unexecuted3PrivateUserPathDelayTime;
    }

    public ArrayList<Integer> getExecutedPrivateUserPath() {
        return executedPrivateUserPath;
    }

    public void setExecutedPrivateUserPath(ArrayList<Integer> executedPrivateUserPath) {
        this.executedPrivateUserPath = executedPrivateUserPath;
    }

    public int getExecutedPrivateUserPathDelayTime() {
        return executedPrivateUserPathDelayTime;
    }

    public void setExecutedPrivateUserPathDelayTime(int executedPrivateUserPathDelayTime) {
        this.executedPrivateUserPathDelayTime = executedPrivateUserPathDelayTime;
    }

    public ArrayList<Integer> getEntry1PrivateUserPath() {
        return entry1PrivateUserPath;
    }

    public void setEntry1PrivateUserPath(ArrayList<Integer> entry1PrivateUserPath) {
        this.entry1PrivateUserPath = entry1PrivateUserPath;
    }

    public int getEntry1PrivateUserPathDelayTime() {
        return entry1PrivateUserPathDelayTime;
    }

    public void setEntry1PrivateUserPathDelayTime(int entry1PrivateUserPathDelayTime) {
        this.entry1PrivateUserPathDelayTime = entry1PrivateUserPathDelayTime;
    }

    public ArrayList<Integer> getEntry2PrivateUserPath() {
        return entry2PrivateUserPath;
    }

    public void setEntry2PrivateUserPath(ArrayList<Integer> entry2PrivateUserPath) {
        this.entry2PrivateUserPath = entry2PrivateUserPath;
    }

    public int getEntry2PrivateUserPathDelayTime() {
        return entry2PrivateUserPathDelayTime;
    }

    public void setEntry2PrivateUserPathDelayTime(int entry2PrivateUserPathDelayTime) {
        this.entry2PrivateUserPathDelayTime = entry2PrivateUserPathDelayTime;
    }

    public boolean isPutCardEffective() {
        return putCardEffective;
    }

    /**
     * Last setter; the flag it writes is printed in toString right after
     * blockDeveloperConnectComputer.
     */
    public void setPutCardEffective(boolean putCardEffective) {
        this.putCardEffective = putCardEffective;
    }

    /**
     * Builds one line that names every field in the class. String fields are wrapped in single
     * quotes, so a null String prints as 'null' with quotes, while a null ImageBean or list prints
     * as a bare null. A non-null ImageBean goes through its own toString, and a list prints as [1,
     * 2]. For example, a new instance prints id=0, name='null', and later notificationId=3022 and
     * blockDeveloperConnectComputer=true.
     */
    @Override
    public String toString() {
        // A field added to the class appears in this output only if it is also added to this
        // chain. The printed order follows declaration, except that putCardEffective moves up
        // beside the other flags and the three notice background and text fields come last.
        return "OngoingNotificationBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", noticeType=" + noticeType +
                ", displayUserStatus=" + displayUserStatus +
                ", noticeStartTime=" + noticeStartTime +
                ", noticeEndTime=" + noticeEndTime +
                ", resetTime=" + resetTime +
                ", unexecutedInterval=" + unexecutedInterval +
                ", icon=" + icon +
                ", clickUrl='" + clickUrl + '\'' +
                ", clickType=" + clickType +
                ", cleanType=" + cleanType +
                ", title='" + title + '\'' +
                ", titleKeyword='" + titleKeyword + '\'' +
                ", titleKeyWorldColor='" + titleKeyWorldColor + '\'' +
                ", titleMaxValue1=" + titleMaxValue1 +
                ", titleMinValue1=" + titleMinValue1 +
                ", titleKeywordReplace='" + titleKeywordReplace + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", subtitleKeyword='" + subtitleKeyword + '\'' +
                ", subtitleKeywordColor='" + subtitleKeywordColor + '\'' +
                ", subtitleMaxValue1=" + subtitleMaxValue1 +
                ", subtitleMinValue1=" + subtitleMinValue1 +
                ", subtitleKeywordReplace='" + subtitleKeywordReplace + '\'' +
                ", unexecuted2PicInfo=" + unexecuted2PicInfo +
                ", unexecuted2LandingUrl='" + unexecuted2LandingUrl + '\'' +
                ", unexecuted2LandingType=" + unexecuted2LandingType +
                ", unexecuted2CleanType=" + unexecuted2CleanType +
                ", unexecuted2Title='" + unexecuted2Title + '\'' +
                ", unexecuted2TitleKeyword='" + unexecuted2TitleKeyword + '\'' +
                ", unexecuted2TitleColor='" + unexecuted2TitleColor + '\'' +
                ", unexecuted2TitleMaxValue1=" + unexecuted2TitleMaxValue1 +
                ", unexecuted2TitleMinValue1=" + unexecuted2TitleMinValue1 +
                ", unexecuted2TitleKeywordReplace='" + unexecuted2TitleKeywordReplace + '\'' +
                ", unexecuted2Subtitle='" + unexecuted2Subtitle + '\'' +
                ", unexecuted2SubtitleKeyword='" + unexecuted2SubtitleKeyword + '\'' +
                ", unexecuted2SubtitleColor='" + unexecuted2SubtitleColor + '\'' +
                ", unexecuted2SubtitleMaxValue1=" + unexecuted2SubtitleMaxValue1 +
                ", unexecuted2SubtitleMinValue1=" + unexecuted2SubtitleMinValue1 +
                ", unexecuted2SubtitleKeywordReplace='" + unexecuted2SubtitleKeywordReplace + '\'' +
                ", unexecuted3PicInfo=" + unexecuted3PicInfo +
                ", unexecuted3LandingUrl='" + unexecuted3LandingUrl + '\'' +
                ", unexecuted3LandingType=" + unexecuted3LandingType +
                ", unexecuted3CleanType=" + unexecuted3CleanType +
                ", unexecuted3Title='" + unexecuted3Title + '\'' +
                ", unexecuted3TitleKeyword='" + unexecuted3TitleKeyword + '\'' +
                ", unexecuted3TitleColor='" + unexecuted3TitleColor + '\'' +
                ", unexecuted3TitleMaxValue1=" + unexecuted3TitleMaxValue1 +
                ", unexecuted3TitleMinValue1=" + unexecuted3TitleMinValue1 +
                ", unexecuted3TitleKeywordReplace='" + unexecuted3TitleKeywordReplace + '\'' +
                ", unexecuted3Subtitle='" + unexecuted3Subtitle + '\'' +
                ", unexecuted3SubtitleKeyword='" + unexecuted3SubtitleKeyword + '\'' +
                ", unexecuted3SubtitleColor='" + unexecuted3SubtitleColor + '\'' +
                ", unexecuted3SubtitleMaxValue1=" + unexecuted3SubtitleMaxValue1 +
                ", unexecuted3SubtitleMinValue1=" + unexecuted3SubtitleMinValue1 +
                ", unexecuted3SubtitleKeywordReplace='" + unexecuted3SubtitleKeywordReplace + '\'' +
                ", executedPicInfo=" + executedPicInfo +
                ", executedLandingUrl='" + executedLandingUrl + '\'' +
                ", executedLandingType=" + executedLandingType +
                ", executedCleanType=" + executedCleanType +
                ", executedTitle='" + executedTitle + '\'' +
                ", executedTitleKeyword='" + executedTitleKeyword + '\'' +
                ", executedTitleColor='" + executedTitleColor + '\'' +
                ", executedTitleMaxValue1=" + executedTitleMaxValue1 +
                ", executedTitleMinValue1=" + executedTitleMinValue1 +
                ", executedTitleKeywordReplace='" + executedTitleKeywordReplace + '\'' +
                ", executedSubtitle='" + executedSubtitle + '\'' +
                ", executedSubtitleKeyword='" + executedSubtitleKeyword + '\'' +
                ", executedSubtitleColor='" + executedSubtitleColor + '\'' +
                ", executedSubtitleMaxValue1=" + executedSubtitleMaxValue1 +
                ", executedSubtitleMinValue1=" + executedSubtitleMinValue1 +
                ", executedSubtitleKeywordReplace='" + executedSubtitleKeywordReplace + '\'' +
                ", entry1PicName='" + entry1PicName + '\'' +
                ", entry1PicInfo=" + entry1PicInfo +
                ", entry1LandingType=" + entry1LandingType +
                ", entry1LandingUrl='" + entry1LandingUrl + '\'' +
                ", entry1ShowTips=" + entry1ShowTips +
                ", entry1IconInfo=" + entry1IconInfo +
                ", entry1DisplayTimes=" + entry1DisplayTimes +
                ", entry1CircleTimeInterval=" + entry1CircleTimeInterval +
                ", entry2PicName='" + entry2PicName + '\'' +
                ", entry2PicInfo=" + entry2PicInfo +
                ", entry2LandingType=" + entry2LandingType +
                ", entry2LandingUrl='" + entry2LandingUrl + '\'' +
                ", entry2ShowTips=" + entry2ShowTips +
                ", entry2IconInfo=" + entry2IconInfo +
                ", entry2DisplayTimes=" + entry2DisplayTimes +
                ", entry2CircleTimeInterval=" + entry2CircleTimeInterval +
                ", notificationId=" + notificationId +
                ", openAppBlacklist=" + openAppBlacklist +
                ", blockDeveloper=" + blockDeveloper +
                ", blockDeveloperConnectComputer=" + blockDeveloperConnectComputer +
                ", putCardEffective=" + putCardEffective +
                ", closeEntry=" + closeEntry +
                ", from=" + from +
                ", singleButtonText='" + singleButtonText + '\'' +
                ", privateUserPath=" + privateUserPath +
                ", privateUserPathDelayTime=" + privateUserPathDelayTime +
                ", unexecuted2PrivateUserPath=" + unexecuted2PrivateUserPath +
                ", unexecuted2PrivateUserPathDelayTime=" + unexecuted2PrivateUserPathDelayTime +
                ", unexecuted3PrivateUserPath=" + unexecuted3PrivateUserPath +
                ", unexecuted3PrivateUserPathDelayTime=" + unexecuted3PrivateUserPathDelayTime +
                ", executedPrivateUserPath=" + executedPrivateUserPath +
                ", executedPrivateUserPathDelayTime=" + executedPrivateUserPathDelayTime +
                ", entry1PrivateUserPath=" + entry1PrivateUserPath +
                ", entry1PrivateUserPathDelayTime=" + entry1PrivateUserPathDelayTime +
                ", entry2PrivateUserPath=" + entry2PrivateUserPath +
                ", entry2PrivateUserPathDelayTime=" + entry2PrivateUserPathDelayTime +
                ", noticeBackgroundColor='" + noticeBackgroundColor + '\'' +
                ", noticeBackgroundPicInfo=" + noticeBackgroundPicInfo +
                ", mainTextContentColor='" + mainTextContentColor + '\'' +
                '}';
    }
}
