package app.utils;

/**
 * 应用配置信息
 */
public class AppConfig {

    public static String serverUrl;
    public static String appKey;
    public static String channelId;

    public static void setConfig(String serverUrl, String appKey, String channelId) {
        AppConfig.serverUrl = serverUrl;
        AppConfig.appKey = appKey;
        AppConfig.channelId = channelId;
    }
}
