package com.obrinex.fraud.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obrinex.fraud.bean.NoticeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TextTemplateFormatterTest {

    @Test
    public void noticeTitleTakesNumbersFromItsRangesAndKeepsThemForTheHighlight() {
        NoticeBean notice = new NoticeBean();
        notice.setTitle("发现__RANDOM1__个垃圾文件，共__RANDOM2__MB，已扫描__APK_COUNT__个安装包");
        notice.setTitleKeyword("__RANDOM2__MB");
        notice.setTitleMinValue1(3);
        notice.setTitleMaxValue1(3);
        notice.setTitleMinValue2(500);
        notice.setTitleMaxValue2(200);
        Map<String, String> params = new HashMap<>();
        params.put("__APK_COUNT__", "7");

        String title = TextTemplateFormatter.fillTitle(notice, params);

        int size = notice.getTitleValue2();
        assertTrue("drawn from 200..500 whatever the order of the bounds: " + size, size >= 200 && size <= 500);
        assertEquals(3, notice.getTitleValue1());
        assertEquals("发现3个垃圾文件，共" + size + "MB，已扫描7个安装包", title);
        assertEquals(size + "MB", notice.getTitleKeywordReplace());
        assertTrue(title.contains(notice.getTitleKeywordReplace()));
    }

    @Test
    public void missingTemplatesGiveNothingToShow() {
        assertEquals("", TextTemplateFormatter.fillTitle(null, null));
        assertEquals("", TextTemplateFormatter.fillSubtitle(new NoticeBean(), null));
        assertNull(TextTemplateFormatter.buildRandomText("", 1, 2, 1, 2, null, "k", 0, "app"));
        assertEquals("清理微信的缓存", TextTemplateFormatter.buildRandomText("清理__APP_NAME__的缓存", 0, 0, 0, 0,
                null, null, 11, "微信").text());
    }
}
