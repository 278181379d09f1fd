package com.obrinex.fraud;

import com.obrinex.fraud.bean.BaseChargeBean;
import com.obrinex.fraud.utils.ConfigUtils;

/**
 * How an ad was shown (the "show_way" of its reports) and which ad scene a function uses.
 * The code names these ShowWay and AdShowWay in several packages; they all point here.
 */
public class AdSceneMapper {

    /** Shown in its turn; reported as "普通". */
    public static final int SHOW_WAY_DEFAULT = 0;
    /** Shown before the scan or clean had finished; reported as "提前". */
    public static final int SHOW_WAY_ADVANCE = 1;
    /** Shown with no screen of the app in front; reported as "强制". */
    public static final int SHOW_WAY_FORCE = 2;
    public static final int SHOW_WAY_EXPOSED = SHOW_WAY_ADVANCE;

    public static int getScene(int typeCode) {
        return AdSceneUtils.getAdScene(typeCode);
    }

    /** Show-way values, intent and link keys, and the app-wide ad and request flags. */
    public static final class ShowWay {
        public static final int DEFAULT = SHOW_WAY_DEFAULT;
        public static final int NORMAL = SHOW_WAY_DEFAULT;
        /** The interstitial of a result page is shown in its turn. */
        public static final int INTERSTITIAL = SHOW_WAY_DEFAULT;

        // An ad was shown while the progress page was still running: the result is marked so.
        public static final int ADVANCE = SHOW_WAY_ADVANCE;
        public static final int ADVANCE_EXPOSURE = SHOW_WAY_ADVANCE;
        public static final int AD_ADVANCE_EXPOSURE = SHOW_WAY_ADVANCE;
        public static final int EARLY_EXPOSURE = SHOW_WAY_ADVANCE;
        public static final int EARLY_AD = SHOW_WAY_ADVANCE;
        public static final int EARLY_FINISH = SHOW_WAY_ADVANCE;
        public static final int EXIT_EARLY = SHOW_WAY_ADVANCE;
        public static final int EXIT = SHOW_WAY_ADVANCE;
        public static final int PRE_SHOW = SHOW_WAY_ADVANCE;
        public static final int AD_EXPOSED = SHOW_WAY_ADVANCE;
        public static final int EXPOSED = SHOW_WAY_ADVANCE;
        public static final int AD_SHOWN = SHOW_WAY_ADVANCE;
        public static final int DIRECT = SHOW_WAY_ADVANCE;
        public static final int HALF_AD = SHOW_WAY_ADVANCE;
        public static final int FINISH_PAGE = SHOW_WAY_ADVANCE;
        public static final int SHOW_WAY_FINISH = SHOW_WAY_ADVANCE;
        public static final int SHOW_IN_ACTIVITY = SHOW_WAY_ADVANCE;
        public static final int AFTER_CLEAN = SHOW_WAY_ADVANCE;
        public static final int INSTALL_SCAN = SHOW_WAY_ADVANCE;
        public static final int SCAN_FINISHED = SHOW_WAY_ADVANCE;
        public static final int POP = SHOW_WAY_ADVANCE;
        public static final int POP_UP = SHOW_WAY_ADVANCE;

        public static final int FORCED = SHOW_WAY_FORCE;

        /** Show way given to cached ads shown on the home page after a clean. */
        public static int mediaType = SHOW_WAY_DEFAULT;

        /**
         * Clean progress ad request types (CleanCommonConfig.cleanProgressAdRequestType): 0 loads
         * the interstitial and the native ad together; LOAD_THEN_SHOW waits for the interstitial.
         */
        public static final int LOAD_THEN_SHOW = 1;

        // The random range a scan page counts in, as link parameters and intent extras.
        public static final String KEY_SHOW_TYPE = "maxNum";
        public static final String KEY_SHOW_COUNT = "minNum";
        public static final String KEY_RANGE_END = KEY_SHOW_TYPE;
        public static final String KEY_RANGE_START = KEY_SHOW_COUNT;
        public static final String KEY_MAX = KEY_SHOW_TYPE;
        public static final String KEY_MIN = KEY_SHOW_COUNT;
        public static final String EXTRA_MAX = KEY_SHOW_TYPE;
        public static final String EXTRA_MIN = KEY_SHOW_COUNT;
        public static final String EXTRA_RANDOM_MAX = KEY_SHOW_TYPE;
        public static final String EXTRA_RANDOM_MIN = KEY_SHOW_COUNT;
        public static final String EXTRA_MAX_COUNT = KEY_SHOW_TYPE;
        public static final String EXTRA_MIN_COUNT = KEY_SHOW_COUNT;
        public static final String EXTRA_FROM = KEY_SHOW_TYPE;
        public static final String EXTRA_TYPE = KEY_SHOW_COUNT;
        public static final String EXTRA_MAX_DELAY = "maxDelay";
        public static final String EXTRA_MIN_DELAY = "minDelay";

        // Speed and thread count of the download and upload optimisation pages.
        public static final String KEY_SPEED = "speed";
        public static final String KEY_THREAD_COUNT = "threadCount";
        public static final String EXTRA_FLOAT = KEY_SPEED;
        public static final String EXTRA_INT = KEY_THREAD_COUNT;
        public static final String EXTRA_SIZE = KEY_SPEED;
        public static final String EXTRA_COUNT = KEY_THREAD_COUNT;

        /**
         * The app's server. A setting (system property fraud.base.url) that points at this machine;
         * Retrofit needs the trailing '/'.
         */
        public static final String BASE_URL = System.getProperty("fraud.base.url", "http://127.0.0.1:8080/");
        /** The news page opened when a result page has nothing else to show. */
        public static final String DEFAULT_NEWS = BASE_URL + "news";

        // The object storage keys ship empty: no upload is signed with a real account.
        public static final String OSS_ACCESS_KEY_ID = "";
        public static final String OSS_ACCESS_KEY_SECRET = "";
        public static final String ossAccessKeyId = OSS_ACCESS_KEY_ID;
        public static final String ossAccessKeySecret = OSS_ACCESS_KEY_SECRET;

        /**
         * Request parameters are encrypted by NativeLib; the servers are told so by the
         * cryptVersion "1" that the request flags below send.
         */
        public static final boolean useNativeEncrypt = true;
        public static final boolean encryptEnabled = useNativeEncrypt;
        public static final boolean enabledFlag = useNativeEncrypt;
        public static final boolean configFlag = useNativeEncrypt;
        public static final boolean reportFlag = useNativeEncrypt;
        public static final boolean enabled = useNativeEncrypt;
        public static final boolean isValid = useNativeEncrypt;
        public static final boolean abEnabled = useNativeEncrypt;
        public static final boolean isEnabled = useNativeEncrypt;
        public static final boolean IS_APP_STORE_VERSION = useNativeEncrypt;

        /** The transparent guide over the home page is open. */
        public static boolean isTranGuideShowing;
        /** An interaction ad dialog is in front. */
        public static boolean isShowing;
        /** The home page lost the window focus to something drawn over it. */
        public static boolean focusLost;

        /** The lock-screen feed's forced exposure: the charge config it ran for and when. */
        public static BaseChargeBean chargeBean;
        public static long exposureTime;

        /** This is a release build: short debug intervals and test labels are off. */
        public static boolean isDebugMode() {
            return false;
        }

        /** The servers in use are the production ones. */
        public static boolean isTestEnv() {
            return false;
        }
    }

    /**
     * The ad scene of each function. A function's ad slots in the clean-ad config are keyed by its
     * type code (SceneReporter.getTypeCode), for the interstitial and the native slot alike.
     */
    public static final class AdSceneUtils {

        public static int getAdScene(int typeCode) {
            return typeCode;
        }

        public static int getSceneCode(int typeCode) {
            return getAdScene(typeCode);
        }

        public static int getSceneId(int typeCode) {
            return getAdScene(typeCode);
        }

        public static int getAdType(int typeCode) {
            return getAdScene(typeCode);
        }

        public static int getInsertAdScene(int typeCode) {
            return getAdScene(typeCode);
        }

        public static int getNativeAdScene(int typeCode) {
            return getAdScene(typeCode);
        }

        public static int getInsertAdId(int typeCode) {
            return getAdScene(typeCode);
        }

        public static int getNativeAdId(int typeCode) {
            return getAdScene(typeCode);
        }

        /** The scene as its reports name it. */
        public static String getSceneName(int typeCode) {
            return "scene_" + getAdScene(typeCode);
        }

        public static String getAdSceneName(int typeCode) {
            return getSceneName(typeCode);
        }

        /** The clean-ad config has a reward video, full-screen or interaction slot for the scene. */
        public static boolean isSceneEnabled(int adScene) {
            ConfigUtils config = ConfigUtils.getInstance();
            return config.getCleanAdConfigBean(5, adScene) != null
                    || config.getCleanAdConfigBean(2, adScene) != null
                    || config.getCleanAdConfigBean(3, adScene) != null;
        }
    }
}
