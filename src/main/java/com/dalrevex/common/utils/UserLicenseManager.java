/*
 * Builds the welcome text as a SpannableStringBuilder in which the user-license and privacy-policy
 * phrases, read from string resources, become colored clickable links. buildLicenseText loads the
 * three strings, findRange locates each phrase, and buildSpannable attaches a LinkSpan and a color
 * span to each range it finds. Clicking a LinkSpan opens WebViewActivity.
 */
package com.dalrevex.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.yoctsxi.axkc.R;

import dramerix.activity.WebViewActivity;
import com.dalrevex.common.junkconfig.ScanConfig;

public class UserLicenseManager {

    private final Context context;

    public UserLicenseManager(Context context) {
        this.context = context;
    }

    public SpannableStringBuilder buildLicenseText() {
        String fullText = context.getString(R.string.alart_welcome_info);
        String licenseText = context.getString(R.string.str_dialog_user_license);
        String privacyText = context.getString(R.string.str_dialog_privacy_policy);

        return buildSpannable(fullText, licenseText, privacyText);
    }

    /**
     * Finds only the first occurrence. When the phrase is absent, start is -1 and the range means
     * nothing, so callers must check start >= 0; for example, "see Terms" and "Terms" give {4, 9}.
     */
    private int[] findRange(String full, String target) {
        int start = full.indexOf(target);
        return new int[]{start, start + target.length()};
    }

    private SpannableStringBuilder buildSpannable(String fullText, String licenseText, String privacyText) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(fullText);

        ForegroundColorSpan licenseColor =
                new ForegroundColorSpan(Color.parseColor(""));
        ForegroundColorSpan privacyColor =
                new ForegroundColorSpan(Color.parseColor(""));

        int[] licenseRange = findRange(fullText, licenseText);
        int[] privacyRange = findRange(fullText, privacyText);

        // A phrase that is missing from the full text stays plain, with no link and no color.
        if (licenseRange[0] >= 0) {
            // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at the end of the range join the span,
            // while text inserted at its start does not.
            spannable.setSpan(
                    new LinkSpan(0),
                    licenseRange[0],
                    licenseRange[1],
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            );
            spannable.setSpan(
                    licenseColor,
                    licenseRange[0],
                    licenseRange[1],
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            );
        }

        if (privacyRange[0] >= 0) {
            spannable.setSpan(
                    new LinkSpan(1),
                    privacyRange[0],
                    privacyRange[1],
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            );
            spannable.setSpan(
                    privacyColor,
                    privacyRange[0],
                    privacyRange[1],
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            );
        }
        return spannable;
    }

    /**
     * LinkSpan is an inner class so that onClick can use the manager's context. Position 0 opens
     * the page for ScanConfig.name, and any other value opens the page for ScanConfig.title.
     */
    private class LinkSpan extends ClickableSpan {
        int position = 0;

        LinkSpan(int pos) {
            position = pos;
        }

        /**
         * Not calling super leaves out ClickableSpan's link color and underline, so the color
         * comes from the ForegroundColorSpan and the text is not underlined.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

        /**
         * Runs only when the hosting TextView has a movement method, such as LinkMovementMethod,
         * that passes clicks on to its spans.
         */
        @Override
        public void onClick(View widget) {
            if (position == 0) {
                WebViewActivity.start(context, ScanConfig.name, true);
            } else {
                WebViewActivity.start(context, ScanConfig.title, true);
            }
        }
    }
}
