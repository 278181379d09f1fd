/*
 * Gathers the values the app's classes share: notification state codes and notification ids,
 * intent action strings and extra keys, page and placement names, deep-link URIs built from one
 * scheme, host and path, the database name and version, a default package list, and two nested
 * holders of scan and switch values. As interface fields, every value is implicitly public, static
 * and final. The strings and ints are compile-time constants, so code that uses them holds a copy
 * of the value and must be rebuilt when one changes.
 */
package com.dalrevex.clearmaster.model;

import java.util.ArrayList;
import java.util.List;

public interface Constants {
    /**
     * State codes run without gaps from 0x01 to 0x0D. BigCardItems.Factory builds a card only for
     * NOTIFY_STATE_APK (0x0B) and stores that code as the card's type.
     */
    int NOTIFY_STATE_HOME = 0x01;
    int NOTIFY_STATE_CLEAN_UP = 0x02;
    int NOTIFY_STATE_STORAGE = 0x03;
    int NOTIFY_STATE_PHOTO = 0x04;
    int NOTIFY_STATE_TOOL_SETTING = 0x05;
    int NOTIFY_STATE_WECHAT = 0x06;
    int NOTIFY_STATE_QQ = 0x07;
    int NOTIFY_STATE_RECENT = 0x08;
    int NOTIFY_STATE_DOCUMENT = 0x09;
    int NOTIFY_STATE_VIDEO = 0x0A;
    int NOTIFY_STATE_APK = 0x0B;
    int NOTIFY_STATE_FLASH_LIGHT = 0x0C;
    int NOTIFY_STATE_CALCULATOR = 0x0D;
    /**
     * These keys only work if writer and reader use the identical string, so changing a value
     * leaves anything written under the old key unread.
     */
    String NOTIFY_STATE_KEY = "notify_state_key";
    String NOTIFY_ID_KEY = "notify_id_key";
    String NOTIFY_BADGE_KEY = "notify_badge_key";

    String REFER_KEY = "refer";

    String POSITION_RESULT_PAGE = "ads_Resultpage";
    String POSITION_INTERSTITIAL_PAGE = "ads_Interstitial";


    // stat page_name
    String PAGE_CLEAN = "Cleaner";
    String PAGE_BOOST = "Booster";
    String PAGE_COOLING = "CpuCooler";
    String PAGE_SECURITY = "Virus";
    String PAGE_OUTPUTSIDE = "OutputSide";

    String CLEAN_UNSELCT = "memory.clean";

    String TITLE = "title";

    String BUSINESSID = "businessId";

    /**
     * The five notification ids are distinct from one another but reuse the numbers 0x01 to 0x05
     * of the NOTIFY_STATE codes. A bare int therefore does not tell which group it belongs to.
     */
    int NOTIFICATION_ID_CLEAN = 0x01;

    int NOTIFICATION_ID_TOOL = 0x02;

    int NOTIFICATION_ID_WECHAT = 0x03;

    int NOTIFICATION_ID_QQ = 0x04;

    int NOTIFICATION_ID_PIC = 0x05;

    // tool memory clean shortcut
    String FROM_SHORTCUT = "shortcut";
    // open from notification
    String FROM_NOTIFICATION = "notification";
    int RESET = 1;
    /**
     * EVENT is a key, and the four strings after it share its prefix. Each is compared as an exact
     * string, so spelling and case matter.
     */
    String EVENT = "event";
    String EVENT_START = "start";
    String EVENT_COMPLETE = "complete";
    String EVENT_PART_COMPLETE = "part_complete";
    String EVENT_DOING = "doing";
    String CLEAN_TYPE = "clean_type";
    String CLEAN_SIZE = "clean_size";
    String CLEAN_FROM_SOURCE = "clean_from_detail";
    String CLEAN_DIRECT_IN = "clean_is_direct_in";
    String CLEAN_IS_OPEN_MAIN = "clean_is_open_main";
    String CLEAN_EXTRA_DATA = "clean_extra_data";
    //access main page form long press
    String FROM_LONG_LAUNCHER = "long_press_on_launcher";
    //open filebrouer page to clean
    String FROM_FILEBROWSER = "home_page_to_clean";
    //open main page clean from main clean alert dialog
    String FROM_MAIN_CLEAN_DIALOG = "homepage_popup";
    String START_FROM_LAUNCHER = "icon";
    String START_FROM_OTHER = "other";

    /**
     * Two small int codes, 0 and 1. The QUICK_CACHE and WECHAT_CACHE pair below is a separate
     * group that starts at 1.
     */
    int WECHAT_SCAN = 0x00;
    int PAY_SCAN = 0x01;

    int QUICK_CACHE = 1;
    int WECHAT_CACHE = 3;

    String FROM_TOOL_PUSH = "tool_push";

    String FINISH_CONTENT_TEXT = "finish_content_text";
    String FINISH_CONTENT_SIZE = "finish_content_size";
    String FINISH_CONTENT_BOTTOM = "finish_content_bottom";
    String FINISH_CONTENT_TOP = "finish_content_top";
    String FINISH_CONTENT_UNIT = "finish_content_unit";
    String FINISH_TYPE = "finish_type";
    String FINISH_APP_PKG = "finish_app_pkg";

    String CLEAN_PKG = "clean_pkg";
    // privacy type
    int PRIVACY_TYPE_HISTORY = 0X01;
    int PRIVACY_TYPE_SEARCH = 0X02;
    int PRIVACY_TYPE_CLIP = 0X03;
    // msg status error code
    int ERROR = 0;


    /**
     * The MIME type and content URI share the authority com.dalrevex.clearmaster.cleaner, which is
     * also the DEEP_LINK_SCHEME string.
     */
    String MIME_TYPE = "vnd.android.cursor.item/com.dalrevex.clearmaster.cleaner.event";
    String EVENT_URI = "content://com.dalrevex.clearmaster.cleaner/events";

//    some intent
    String INTENT_SCAN_FINSISH = "android.yoctsxi.axkc.intent.SCAN_FINSISH";
    String INTENT_SCAN_FINSISH_TO_HOME = "android.yoctsxi.axkc.intent.SCAN_FINSISH_TO_HOME";
    String INTENT_APK = "android.yoctsxi.axkc.intent.APK";
    String INTENT_APK_PATH = "android.yoctsxi.axkc.intent.APK_PATH";
    /**
     * Unlike the surrounding actions, these two are plain keys without the package-style prefix.
     */
    String STORAGEDATA = "storageData";
    String STORAGE_FLAG = "isStorage";
    String INTENT_PHOTO = "android.yoctsxi.axkc.intent.PHOTO";
    String INTENT_LARGE_FILE = "android.yoctsxi.axkc.intent.LARGE_FILE";
    String INTENT_APP = "android.yoctsxi.axkc.intent.APP";
    String INTENT_SHORT_VIDEO = "android.yoctsxi.axkc.intent.SHORT_VIDEO";
    String INTENT_REDUNDANCY = "android.yoctsxi.axkc.intent.REDUNDANCY";
    int UNINSTALL = 0;
    int LARGE_FILE = 2;
    /**
     * GRIDE_, BIGCARD_ and APP_ codes form one sequence from 1 to 15 with no repeats, so each
     * names a different item kind within a single list.
     */
    int GRIDE_ACCERATE_ITEM = 1;
    int GRIDE_COOLDOWN_ITEM = 2;
    int GRIDE_WECHATE_ITEM = 3;
    int GRIDE_ADS_ITEM = 4;
    int BIGCARD_ADS_ITEM_ONE = 5;
    int BIGCARD_ACCERATE_ITEM = 6;
    int BIGCARD_SECURITY_ITEM = 7;
    int BIGCARD_WECHAT_ITEM = 8;
    int APP_PHOTO_ITEM = 9;
    int APP_APK_ITEM = 10;
    int APP_SHORTVIDEO_ITEM = 11;
    int BIGCARD_BIGFILEITEM = 12;
    int BIGCARD_ADS_ITEM_TWO = 13;
    int BIGCARD_ADS_ITEM_THREE = 14;
    int BIGCARD_ADS_ITEM_FOUR = 15;
    String INTENT_SCAN_BY_ALARM = "android.yoctsxi.axkc.intent.SCAN_BY_ALARM";
    String INTENT_SCAN_ALL = "android.yoctsxi.axkc.intent.SCAN_ALL";
    String INTENT_SCAN_ALL_BY_USER = "android.yoctsxi.axkc.intent.SCAN_ALL_BY_USER";
    String INTENT_CLEAN_CACHE_MEMORY = "android.yoctsxi.axkc.intent.CLEAN_MEMORY";
    String INTENT_CLEAN_CACHE_MEMORY_RESULT = "android.yoctsxi.axkc.intent.CLEAN_MEMORY_RESULT";
    String INTENT_UPDATE_STORAGE_SIZE = "android.yoctsxi.axkc.intent.UPDATE_STORAGE_SIZE";
    /**
     * This is the one broadcast string in the group without the dotted prefix, so it matches only
     * this exact short value.
     */
    String GARBAGE_SIZE_UPDATE_BROADCAST = "garbage_size_update_broadcast";
    String INTENT_ITEM_STATUS_BROADCAST = "android.yoctsxi.axkc.intent.UPDATE_ITEM";

    String INTENT_QUICK_CLEAN_CACHE = "android.yoctsxi.axkc.intent.QUICK_CLEAN_CACHE";
    String INTENT_QUICK_CACHE = "android.yoctsxi.axkc.intent.QUICK_CACHE";
    String INTENT_SCAN_WECHAT = "android.yoctsxi.axkc.intent.SCAN_WECHAT";
    String INTENT_LARGE_PART_FILE = "android.yoctsxi.axkc.intent.LARGE_PART_FILE";
    String INTENT_CLEAN = "android.yoctsxi.axkc.intent.CLEAN";
    String INTENT_QUICK_PHOTO_CACHE = "android.yoctsxi.axkc.intent.QUICK_PHOTO_CACHE";


    //extra key
    String TITTLE = "tittle";
    String PACKAGE_NAME_KEY = "pkg";
    String INENT_TITLE = "intent_title";
    String INTENT_TYPE = "intent_type";
    /**
     * SIZE_KEY and LARGE_FILE_SIZE are both "size". Putting both into the same bundle means the
     * second write overwrites the first.
     */
    String SIZE_KEY = "size";
    String CACHE_SIZE = "cachesize";
    String FILE_SIZE = "filesize";
    String INTENT_EXTRA = "intent_extra";
//使用到的deeplink
    String DEEP_LINK_SCHEME = "com.dalrevex.clearmaster.cleaner";
    String DEEP_LINK_HOST = "home";
    String DEEP_LINK_PATH_STORAGE = "/storage";

    String DEEP_LINK_STORAGE = DEEP_LINK_SCHEME + "://" + DEEP_LINK_HOST + DEEP_LINK_PATH_STORAGE + "/main";//首页
    String DEEP_LINK_SECURITY = DEEP_LINK_SCHEME + "://" + DEEP_LINK_HOST + DEEP_LINK_PATH_STORAGE + "/security";//手机安全页面
    String DEEP_LINK_MEMORY = DEEP_LINK_SCHEME + "://" + DEEP_LINK_HOST + DEEP_LINK_PATH_STORAGE + "/memory";//手机存储页面
    String DEEP_LINK_QUICK_CLEAN = DEEP_LINK_SCHEME + "://" + DEEP_LINK_HOST + DEEP_LINK_PATH_STORAGE + "/quickclean";//快速清理页面
    String DEEP_LINK_WECHAT = DEEP_LINK_SCHEME + "://" + DEEP_LINK_HOST + DEEP_LINK_PATH_STORAGE + "/wechat"; //微信清理
    String DEEP_LINK_PHOTO = DEEP_LINK_SCHEME + "://" + DEEP_LINK_HOST + DEEP_LINK_PATH_STORAGE + "/photo";//照片清理
    String DEEP_LINK_SHORT_VIDEO = DEEP_LINK_SCHEME + "://" + DEEP_LINK_HOST + DEEP_LINK_PATH_STORAGE + "/shortvideo";//聊天视频
    String DEEP_LINK_LARGE_FILE = DEEP_LINK_SCHEME + "://" + DEEP_LINK_HOST + DEEP_LINK_PATH_STORAGE + "/file";//大文件
    String DEEP_LINK_COOL_DOWN = DEEP_LINK_SCHEME + "://" + DEEP_LINK_HOST + DEEP_LINK_PATH_STORAGE + "/cooldown";//cpu降温
    String DEEP_LINK_POWER = DEEP_LINK_SCHEME + "://" + DEEP_LINK_HOST + DEEP_LINK_PATH_STORAGE + "/power";//省电提醒
    String DEEP_LINK_ACCELERATE = DEEP_LINK_SCHEME + "://" + DEEP_LINK_HOST + DEEP_LINK_PATH_STORAGE + "/accelerate";//手机加速
    String DEEP_LINK_APP = DEEP_LINK_SCHEME + "://" + DEEP_LINK_HOST + DEEP_LINK_PATH_STORAGE + "/app";//应用管理
    String DEEP_LINK_APK = DEEP_LINK_SCHEME + "://" + DEEP_LINK_HOST + DEEP_LINK_PATH_STORAGE + "/apk";//安装包清理
    String DEEP_LINK_REDUNDANCY = DEEP_LINK_SCHEME + "://" + DEEP_LINK_HOST + DEEP_LINK_PATH_STORAGE + "/redundancy";//应用残留清理
    String DEEP_LINK_CLEAN =   DEEP_LINK_SCHEME + "://" + DEEP_LINK_HOST + DEEP_LINK_PATH_STORAGE + "/cleanstart";//开始扫描
    String DEEP_LINK_SAFE_SCAN =   DEEP_LINK_SCHEME + "://" + DEEP_LINK_HOST + DEEP_LINK_PATH_STORAGE + "/safescan";//安全扫描

    String DEEP_LINK_VIRUSUPDATE =   DEEP_LINK_SCHEME + "://" + DEEP_LINK_HOST + DEEP_LINK_PATH_STORAGE + "/virusupdate";//病毒库更新
    String DEEP_LINK_SETTING =   DEEP_LINK_SCHEME + "://" + DEEP_LINK_HOST + DEEP_LINK_PATH_STORAGE + "/setting";//设置

    String DEEP_LINK_VIRUS_DETECTION =   DEEP_LINK_SCHEME + "://" + DEEP_LINK_HOST + DEEP_LINK_PATH_STORAGE + "/virusdetection";//病毒查询页面




    /**
     * Keys for one large file's path, size and name. The size key has the same value as SIZE_KEY.
     */
    String LARGE_FILE_PATH = "path";
    String LARGE_FILE_SIZE = "size";
    String LARGE_FILE_NAME = "name";

    int ANIMATION_DURATION = 1500;
    String SCAN_SIZE = "scan_size";
    String CALCULATOR_PKG = "com.android.calculator2";

    // DataBase name & version
    String DB_NAME = "clear_master";
    int DB_VERSION = 1;

    /**
     * Double-brace initialization makes an anonymous ArrayList subclass holding six package names
     * in insertion order. The field is final but the list is mutable, so an add or remove anywhere
     * changes it for every user.
     */
    List<String> DEFAULT_APP_LIST = new ArrayList<String>() {{
        add("com.tencent.mm"); //微信
        add("com.tencent.mobileqq"); //QQ
        add("jp.naver.line.android"); //Line
        add("com.twitter.android"); //Twitter
        add("com.whatsapp"); //Whatsapp
        add("com.sina.weibo"); // Weibo
    }};

    /**
     * Risk levels count up as risk falls: 0 is high and 2 is low. Category and file-type codes
     * reuse 0 to 2. NO_RISK and DEFAULT_VIRUS_TYPE are large negatives, so they never equal any of
     * those codes.
     */
    class ScanInfo {
        public static final int RISK_HIGH = 0;
        public static final int RISK_MEDIUM = 1;
        public static final int RISK_LOW = 2;

        public static final int CATEGORY_CLEAN = 0;
        public static final int CATEGORY_RISKY = 1;
        public static final int CATEGORY_UNSPECIFIED = 2;

        public static final int FILE_TYPE_NORMAL = 0;
        public static final int FILE_TYPE_APK = 1;

        public static final int NO_RISK = -10001;
        public static final int DEFAULT_VIRUS_TYPE = -10000;
    }

    /**
     * Three string keys that are matched only by exact text.
     */
    class BugInfo {
        public static final String SWICH_BUG_TYPE = "swich_bug_type";
        public static final String REAL_TIME_NO_USE = "real_time_no_use";
        public static final String APPLOCK_NO_USE = "applock_no_use";
    }
}
