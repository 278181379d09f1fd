package com.obrinex.fraud.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * The result titles of the clean pages, with their number coloured, and the colouring of a part
 * of a text.
 */
public class SpannableTextUtils {
    /** The colour of the numbers of the result titles. */
    public static final String NUMBER_COLOR = "#1DFE08";

    /** Colours the first place where part stands in text; nothing when it is not there. */
    public static void highlightText(SpannableString spannable, String text, String part, String color) {
        if (spannable == null || TextUtils.isEmpty(text) || TextUtils.isEmpty(part)) {
            return;
        }
        int start = text.indexOf(part);
        if (start < 0) {
            return;
        }
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, start + part.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void highListText(SpannableString spannable, String text, String part, String color) {
        highlightText(spannable, text, part, color);
    }

    private static void setWithNumber(TextView view, String text, String number) {
        if (view == null) {
            return;
        }
        SpannableString spannable = new SpannableString(text);
        highlightText(spannable, text, number, NUMBER_COLOR);
        view.setText(spannable);
    }

    /** "N%", a scan's progress (ScanVirusView). */
    public static void setPercentText(TextView view, String percent) {
        if (view != null) {
            view.setText(percent + "%");
        }
    }

    /** "已清理 N MB 垃圾", N in megabytes. */
    public static void setCleanedJunkText(TextView view, String sizeMb) {
        setWithNumber(view, "已清理" + sizeMb + "MB垃圾", sizeMb);
    }

    public static void setCleanedVirusText(TextView view, String count) {
        setWithNumber(view, "已清除" + count + "个风险项", count);
    }

    public static void setRiskCountText(TextView view, String count) {
        setWithNumber(view, "发现" + count + "个风险", count);
    }

    /** "手机已提速 N%". */
    public static void setSpeedUpText(TextView view, String percent) {
        setWithNumber(view, "手机已提速" + percent + "%", percent);
    }
}
