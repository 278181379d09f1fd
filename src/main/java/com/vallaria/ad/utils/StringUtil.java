package com.vallaria.ad.utils;

import android.graphics.Paint;
import android.widget.TextView;

/** Null-safe string checks, and text fitting. */
public class StringUtil {

    /** True for null, "", blanks only, or the text "null". */
    public static boolean isNull(String str) {
        return str == null || str.trim().isEmpty() || "null".equalsIgnoreCase(str.trim());
    }

    /** The text, or "" where isNull. */
    public static String notNull(String str) {
        return notNull(str, "");
    }

    /** The text, or the default where isNull. */
    public static String notNull(String str, String defaultValue) {
        return isNull(str) ? defaultValue : str;
    }

    public static float getFloat(int value) {
        return (float) value;
    }

    /**
     * The text view's text broken into lines no wider than maxWidth (less its padding), by its own
     * paint; each line but the first starts with indent. Existing line breaks are kept.
     */
    public static String autoSplitText(TextView textView, int maxWidth, String indent) {
        String text = textView.getText().toString();
        Paint paint = textView.getPaint();
        float available = maxWidth - textView.getPaddingLeft() - textView.getPaddingRight();
        if (available <= 0) {
            return text;
        }
        String prefix = indent == null ? "" : indent;
        StringBuilder result = new StringBuilder();
        String[] paragraphs = text.replaceAll("\r", "").split("\n");
        for (int p = 0; p < paragraphs.length; p++) {
            String paragraph = paragraphs[p];
            if (paint.measureText(paragraph) <= available) {
                result.append(paragraph);
            } else {
                float lineWidth = 0;
                for (int i = 0; i < paragraph.length(); i++) {
                    char c = paragraph.charAt(i);
                    float charWidth = paint.measureText(String.valueOf(c));
                    if (lineWidth + charWidth > available && lineWidth > 0) {
                        result.append('\n').append(prefix);
                        lineWidth = paint.measureText(prefix);
                    }
                    result.append(c);
                    lineWidth += charWidth;
                }
            }
            if (p < paragraphs.length - 1) {
                result.append('\n');
            }
        }
        return result.toString();
    }
}
