package com.obrinex.fraud.utils;

import android.text.TextUtils;

import com.obrinex.fraud.bean.NoticeBean;

import java.util.Map;
import java.util.Random;

/**
 * Fills the text templates of the config (notice titles and subtitles, result texts, clean
 * advice). "__RANDOM1__" and "__RANDOM2__" take a number drawn from their configured range,
 * "__APP_NAME__" the app's name, and each key of params its value. The keyword to highlight is
 * filled the same way, so it still matches the text. The callers of NoticeTextUtil point here.
 */
public class TextTemplateFormatter {
    public static final String RANDOM1 = "__RANDOM1__";
    public static final String RANDOM2 = "__RANDOM2__";
    public static final String APP_NAME = "__APP_NAME__";

    private static final Random RANDOM = new Random();

    /** A filled template: its text, the two numbers drawn and the filled keyword. */
    public static final class RandomTextResult {
        private final String text;
        private final int value1;
        private final int value2;
        private final String keywordReplace;

        RandomTextResult(String text, int value1, int value2, String keywordReplace) {
            this.text = text;
            this.value1 = value1;
            this.value2 = value2;
            this.keywordReplace = keywordReplace;
        }

        public String text() {
            return text;
        }

        public int value1() {
            return value1;
        }

        public int value2() {
            return value2;
        }

        public String keywordReplace() {
            return keywordReplace;
        }
    }

    /** A number from min to max, both included; the bounds may come in either order. */
    public static int randomInRange(int min, int max) {
        int low = Math.min(min, max);
        int high = Math.max(min, max);
        return low + RANDOM.nextInt(high - low + 1);
    }

    /**
     * Fills a template; null when there is none. cleanType names the function the text is
     * about; the placeholders are the same for every function.
     */
    public static RandomTextResult buildRandomText(String template, int min1, int max1, int min2, int max2,
                                                   Map<String, String> params, String keyword, int cleanType,
                                                   String appName) {
        if (TextUtils.isEmpty(template)) {
            return null;
        }
        int value1 = randomInRange(min1, max1);
        int value2 = randomInRange(min2, max2);
        String text = fill(template, value1, value2, params, appName);
        String keywordReplace = TextUtils.isEmpty(keyword) ? keyword : fill(keyword, value1, value2, params, appName);
        return new RandomTextResult(text, value1, value2, keywordReplace);
    }

    private static String fill(String template, int value1, int value2, Map<String, String> params, String appName) {
        String text = template.replace(RANDOM1, String.valueOf(value1)).replace(RANDOM2, String.valueOf(value2));
        if (appName != null) {
            text = text.replace(APP_NAME, appName);
        }
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    text = text.replace(entry.getKey(), entry.getValue());
                }
            }
        }
        return text;
    }

    /** The notice's title, filled; the numbers and keyword used are kept in the notice. "" if none. */
    public static String fillTitle(NoticeBean notice, Map<String, String> params) {
        if (notice == null) {
            return "";
        }
        RandomTextResult result = buildRandomText(notice.getTitle(), notice.getTitleMinValue1(),
                notice.getTitleMaxValue1(), notice.getTitleMinValue2(), notice.getTitleMaxValue2(), params,
                notice.getTitleKeyword(), notice.getCleanType(), null);
        if (result == null) {
            return "";
        }
        notice.setTitleValue1(result.value1());
        notice.setTitleValue2(result.value2());
        notice.setTitleKeywordReplace(result.keywordReplace());
        return result.text();
    }

    public static String fillSubtitle(NoticeBean notice, Map<String, String> params) {
        if (notice == null) {
            return "";
        }
        RandomTextResult result = buildRandomText(notice.getSubtitle(), notice.getSubtitleMinValue1(),
                notice.getSubtitleMaxValue1(), notice.getSubtitleMinValue2(), notice.getSubtitleMaxValue2(), params,
                notice.getSubtitleKeyword(), notice.getCleanType(), null);
        if (result == null) {
            return "";
        }
        notice.setSubtitleValue1(result.value1());
        notice.setSubtitleValue2(result.value2());
        notice.setSubtitleKeywordReplace(result.keywordReplace());
        return result.text();
    }

    public static String fillResultTitle(NoticeBean notice, Map<String, String> params) {
        if (notice == null) {
            return "";
        }
        RandomTextResult result = buildRandomText(notice.getResultTitle(), notice.getResultTitleMinValue1(),
                notice.getResultTitleMaxValue1(), notice.getResultTitleMinValue2(), notice.getResultTitleMaxValue2(),
                params, notice.getResultTitleKeyword(), notice.getCleanType(), null);
        if (result == null) {
            return "";
        }
        notice.setResultTitleValue1(result.value1());
        notice.setResultTitleValue2(result.value2());
        notice.setResultTitleKeywordReplace(result.keywordReplace());
        return result.text();
    }

    public static String fillResultSubtitle(NoticeBean notice, Map<String, String> params) {
        if (notice == null) {
            return "";
        }
        RandomTextResult result = buildRandomText(notice.getResultSubtitle(), notice.getResultSubtitleMinValue1(),
                notice.getResultSubtitleMaxValue1(), notice.getResultSubtitleMinValue2(),
                notice.getResultSubtitleMaxValue2(), params, notice.getResultSubtitleKeyword(), notice.getCleanType(),
                null);
        if (result == null) {
            return "";
        }
        notice.setResultSubtitleValue1(result.value1());
        notice.setResultSubtitleValue2(result.value2());
        notice.setResultSubtitleKeywordReplace(result.keywordReplace());
        return result.text();
    }

    public static String formatTitle(NoticeBean notice, Map<String, String> params) {
        return fillTitle(notice, params);
    }

    public static String formatText(NoticeBean notice, Map<String, String> params) {
        return fillSubtitle(notice, params);
    }
}
