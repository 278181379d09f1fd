package com.obrinex.fraud.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.obrinex.fraud.LogHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KeywordHighlighter {
    /**
     * keywords is a regular expression, not literal text: "a|b" highlights both. An invalid
     * pattern such as "(" is caught and logged, and the text is returned without colour. Empty
     * keywords return an unstyled copy.
     */
    public static SpannableString highlightMatches(CharSequence text, String keywords, int color) {
        SpannableString spannableString = new SpannableString(text);

        if (TextUtils.isEmpty(keywords)) {
            return spannableString;
        }

        try {
            // Convert the keywords string to a regex pattern
            Pattern pattern = Pattern.compile(keywords);
            Matcher matcher = pattern.matcher(spannableString);

            // Find all matches and apply the ForegroundColorSpan
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            LogHelper.Logger.i("YoyoSpanUtil", "matcherTitle Exception: " + e);
        }

        return spannableString;
    }
}
