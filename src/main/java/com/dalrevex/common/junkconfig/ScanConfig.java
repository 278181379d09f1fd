/*
 * Holds fixed lookup tables built by static initializers when the class loads: two pairs of
 * parallel lists of Android string and drawable resource ids, plus a list of directory paths. Each
 * static block fills the list declared just above it; moving a block before its field's
 * declaration would be an illegal forward reference and fail to compile. All lists are public and
 * mutable, so any caller can change them for every other reader.
 */
package com.dalrevex.common.junkconfig;

import android.cleaner.app.R;

import java.util.ArrayList;

public class ScanConfig {
    /**
     * Index i here pairs with index i in categoryIconIds; both hold eight entries, so adding or
     * reordering one list needs the same change in the other.
     */
    public static final ArrayList<Integer> categoryNameIds = new ArrayList<>();

    static {
        categoryNameIds.add(R.string.video_m);
        categoryNameIds.add(R.string.music_m);
        categoryNameIds.add(R.string.photo_m);
        categoryNameIds.add(R.string.apk_m);
        categoryNameIds.add(R.string.down_m);
        categoryNameIds.add(R.string.doc_m);
        categoryNameIds.add(R.string.wechat_m);
        categoryNameIds.add(R.string.qq_m);
    }

    /**
     * Built in the same order as categoryNameIds, entry by entry.
     */
    public static final ArrayList<Integer> categoryIconIds = new ArrayList<>();

    static {
        categoryIconIds.add(R.drawable.manager_video);
        categoryIconIds.add(R.drawable.manager_music);
        categoryIconIds.add(R.drawable.manager_photo);
        categoryIconIds.add(R.drawable.manager_apk);
        categoryIconIds.add(R.drawable.manager_clean_download_icon);
        categoryIconIds.add(R.drawable.manager_doc);
        categoryIconIds.add(R.drawable.manager_wechat);
        categoryIconIds.add(R.drawable.manager_qq);
    }

    /**
     * Pairs by index with toolIconIds; both hold six entries.
     */
    public static final ArrayList<Integer> toolNameIds = new ArrayList<>();

    static {
        toolNameIds.add(R.string.app_m);
        toolNameIds.add(R.string.reset_m);
        toolNameIds.add(R.string.deep_m);
        toolNameIds.add(R.string.wechat_scan_tt);
        toolNameIds.add(R.string.pay_scan_tt);
        toolNameIds.add(R.string.virus_update);
    }

    public static final ArrayList<Integer> toolIconIds = new ArrayList<>();

    static {
        toolIconIds.add(R.drawable.tools_app_manager);
        toolIconIds.add(R.drawable.tools_reset);
        toolIconIds.add(R.drawable.tools_deep_clean);
        toolIconIds.add(R.drawable.tools_wechat_scan);
        toolIconIds.add(R.drawable.tools_pay_scan);
        toolIconIds.add(R.drawable.tools_virsus_update);
    }

    /**
     * Plain static fields with no initializer, so they read null until some caller assigns them,
     * and one assignment is seen by every reader.
     */
    public static String title;
    public static String name;

    /**
     * Unlike the resource lists, this one is not final, so the whole list object can be replaced
     * as well as edited. Every entry begins with a slash and keeps its case and spaces exactly as
     * written.
     */
    public static ArrayList<String> junkDirPaths = new ArrayList<>();

    static {
        junkDirPaths.add("/Tencent/QQfile_recv");
        junkDirPaths.add("/Kustore");
        junkDirPaths.add("/BaiduBox/downloads");
        junkDirPaths.add("/Browser/download");
        junkDirPaths.add("/download");
        junkDirPaths.add("/sina/weibo/weibo");
        junkDirPaths.add("/gfan/market");
        junkDirPaths.add("/baidu/flyflow/downloads");
        junkDirPaths.add("/UCDownloads");
        junkDirPaths.add("/QQDownloads/Download");
        junkDirPaths.add("/QQBrowser");
        junkDirPaths.add("/qqmusic/song");
        junkDirPaths.add("/DolphinBrowserCN/download");
        // The only entry that ends with a slash, so code joining these paths sees it differently
        // from a bare name.
        junkDirPaths.add("/TTDownload/");
        junkDirPaths.add("/MXBrowser/DownLoads");
        junkDirPaths.add("/micro-coolcloud/DUOMI/down");
        junkDirPaths.add("/ttpod/song");
        junkDirPaths.add("/kuwoMusic/music");
        junkDirPaths.add("/kugou/download");
        junkDirPaths.add("/baidu/downloads");
        junkDirPaths.add("/qihoo_browser/download");
        // Differs from an earlier entry only by the final s; both are kept as separate paths.
        junkDirPaths.add("/downloads");
        junkDirPaths.add("/BoatDownload");
        junkDirPaths.add("/AnTutuBrower/download");
        junkDirPaths.add("/armingweibo/export");
        junkDirPaths.add("/netease/weibo_download");
        junkDirPaths.add("/SohuMBlog/image");
        junkDirPaths.add("/ting/download");
        junkDirPaths.add("/iMusicBox/shared");
        junkDirPaths.add("/music");
        junkDirPaths.add("/PandaSpace");
        junkDirPaths.add("/mumayi/download");
        junkDirPaths.add("/yingyonghui/apk");
        junkDirPaths.add("/gomarket/download");
        junkDirPaths.add("/sina/news/pictures");
        junkDirPaths.add("/netease/newsreader/netease_down_pic");
        junkDirPaths.add("/ifeng/download_pic");
        junkDirPaths.add("/Tencent/MobileQQImgSave");
        junkDirPaths.add("/Tencent/MicroMsg/Camera");
        junkDirPaths.add("/Tencent/MicroMsg/Download");
        junkDirPaths.add("/snda/rmd/apk");
        junkDirPaths.add("/miliao/images");
        junkDirPaths.add("/Tencent/QzonePic");
        junkDirPaths.add("/androidesk/wallpapers");
        junkDirPaths.add("/androidesk/onekeywallpapers");
        junkDirPaths.add("/androidesk/livewallpapers");
        junkDirPaths.add("/itoo/pic");
        junkDirPaths.add("/HDWallPaper /bigImage");
        junkDirPaths.add("/LoveWallpaper/save");
        junkDirPaths.add("/Gostore/download");
        junkDirPaths.add("/wallpaper119/scenery");
        junkDirPaths.add("/kascend/videoshow/download");
        // Sits inside a directory already listed above, so entries can overlap as well as repeat.
        junkDirPaths.add("/QQBrowser/Download");
        junkDirPaths.add("/TencentWeibo/save");
        junkDirPaths.add("/DUOMI/down");
        junkDirPaths.add("/baidu/AppSearch/downloads");
        junkDirPaths.add("/GameHall/Download");
        junkDirPaths.add("/mm/download");
        junkDirPaths.add("/nDuoaMarket");
        junkDirPaths.add("/Tencent/weibo/save");
        junkDirPaths.add("/sina/news/save");
        junkDirPaths.add("/airplaymv");
        junkDirPaths.add("/kascend/videoshow/videocache");
        junkDirPaths.add("/HDWallPaper/bigImage");
        // Repeats an entry from earlier in the list, so the list holds duplicates; consumers
        // needing distinct paths must remove them.
        junkDirPaths.add("/itoo/pic");
        junkDirPaths.add("/KXT/down");
        junkDirPaths.add("/Baidu_music/download");
        junkDirPaths.add("/Sohu/SohuMBlog/image");
        junkDirPaths.add("/Boat_Browser_Cn/downloads");
        junkDirPaths.add("/AnTutuBrowser/download");
        junkDirPaths.add("/gggmarket");
        junkDirPaths.add("/My Downloads");
        junkDirPaths.add("/Dolphin Browser/download");
        junkDirPaths.add("/kgmusic/download");
        junkDirPaths.add("/news_article");
        junkDirPaths.add("/2345Browser/2345Music");
        junkDirPaths.add("/2345Browser/2345Packages");
        junkDirPaths.add("/2345Browser/2345Pictures");
        junkDirPaths.add("/SogouExplorer/download");
        junkDirPaths.add("/sina/weibo/save");

    }
}
