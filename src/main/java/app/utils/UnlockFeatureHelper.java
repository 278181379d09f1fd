package app.utils;

import android.content.Context;
import android.graphics.Color;
import android.yoctsxi.axkc.R;

import androidx.core.content.ContextCompat;

import dramerix.a.quick.UnlockFeatureDialog;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.bean.CleanTypeIntervalConfigBean;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.KeywordHighlighter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnlockFeatureHelper {
    public static Map<Integer, Long> unlockDurations = new HashMap<>(16);
    public static Map<Integer, Boolean> unlockStates = new HashMap<>(16);

    private static final List<Integer> featureIds = Arrays.asList(109, 99, 100, 97, 105, 101, 106, 104, 107, 98, 112, 103, 110, 102, 96, 108, 74, 111, 113, 115);

    public static void loadUnlockTimes(CleanTypeIntervalConfigBean cleanTypeIntervalConfigBean) {
        if (cleanTypeIntervalConfigBean == null) return;
        unlockDurations.put(109, 24 * 60 * 60 * 1000L * Math.max(1, (cleanTypeIntervalConfigBean.getInstallPackageCleanUnlockTime())));
        unlockDurations.put(99, 24 * 60 * 60 * 1000L * Math.max(1, (cleanTypeIntervalConfigBean.getVirusCheckUnlockTime())));
        unlockDurations.put(100, 24 * 60 * 60 * 1000L * Math.max(1, (cleanTypeIntervalConfigBean.getMalwareCheckUnlockTime())));
        unlockDurations.put(97, 24 * 60 * 60 * 1000L * Math.max(1, (cleanTypeIntervalConfigBean.getPhoneAccelerateUnlockTime())));
        unlockDurations.put(105, 24 * 60 * 60 * 1000L * Math.max(1, (cleanTypeIntervalConfigBean.getPhoneCoolingUnlockTime())));
        unlockDurations.put(101, 24 * 60 * 60 * 1000L * Math.max(1, (cleanTypeIntervalConfigBean.getNetWorkAccelerateUnlockTime())));
        unlockDurations.put(106, 24 * 60 * 60 * 1000L * Math.max(1, (cleanTypeIntervalConfigBean.getPaySecurityUnlockTime())));
        unlockDurations.put(104, 24 * 60 * 60 * 1000L * Math.max(1, (cleanTypeIntervalConfigBean.getBatteryHealthProtectUnlockTime())));
        unlockDurations.put(107, 24 * 60 * 60 * 1000L * Math.max(1, (cleanTypeIntervalConfigBean.getWechatAccountCheckUnlockTime())));
        unlockDurations.put(98, 24 * 60 * 60 * 1000L * Math.max(1, (cleanTypeIntervalConfigBean.getWechatCleanUnlockTime())));
        unlockDurations.put(112, 24 * 60 * 60 * 1000L * Math.max(1, (cleanTypeIntervalConfigBean.getWifiSecurityUnlockTime())));
        unlockDurations.put(103, 24 * 60 * 60 * 1000L * Math.max(1, (cleanTypeIntervalConfigBean.getAntiFraudUnlockTime())));
        unlockDurations.put(110, 24 * 60 * 60 * 1000L * Math.max(1, (cleanTypeIntervalConfigBean.getBigFileCleanUnlockTime())));
        unlockDurations.put(102, 24 * 60 * 60 * 1000L * Math.max(1, (cleanTypeIntervalConfigBean.getConsumePowerOptimizationUnlockTime())));
        unlockDurations.put(96, 24 * 60 * 60 * 1000L * Math.max(1, (cleanTypeIntervalConfigBean.getObvaLioUnlockTime())));
        unlockDurations.put(108, 24 * 60 * 60 * 1000L * Math.max(1, (cleanTypeIntervalConfigBean.getVirusDepotUpdateUnlockTime())));
        unlockDurations.put(74, 24 * 60 * 60 * 1000L * Math.max(1, (cleanTypeIntervalConfigBean.getMeizuFragmentCleanUnlockTime())));
        unlockDurations.put(111, 24 * 60 * 60 * 1000L * Math.max(1, (cleanTypeIntervalConfigBean.getVideoCleanUnlockTime())));
        unlockDurations.put(113, 24 * 60 * 60 * 1000L * Math.max(1, (cleanTypeIntervalConfigBean.getDataMonitorUnlockTime())));
        unlockDurations.put(115, 24 * 60 * 60 * 1000L * Math.max(1, (cleanTypeIntervalConfigBean.getAdCleanUnlockTime())));
    }

    public static boolean isUnlockRequired(int functionIcon){
        long lastTime = PreferenceUtils.getLastRunUnlockAdTime(functionIcon);
        long expire = 24 * 60 * 60 * 1000;
        if(unlockDurations.containsKey(functionIcon)){
            expire = unlockDurations.get(functionIcon);
        }
        boolean expired = Math.abs(System.currentTimeMillis() - lastTime) > expire;
        return isUnlockAllowed(functionIcon) && expired;
    }

    public static boolean isUnlockAllowed(int functionIcon){
        CleanAdConfigBean cleanAdConfigBean = ConfigUtils.getInstance().getCleanAdConfigBean(5, functionIcon);
        return ConfigUtils.getInstance().isNeedShowAd(cleanAdConfigBean, functionIcon);
    }

    public static void showUnlockDialog(Context context, int realFunctionId, String need_ad_id){
        new UnlockFeatureDialog.Builder(context)
                .setAdScene(realFunctionId)
                .setFinalDeeplink(need_ad_id)
                .setTitleText(buildMainText(realFunctionId))//title
                .setSubtitleText(buildAdText(realFunctionId))//desc
                .setButtonText(getButtonLabel(realFunctionId))//buttonText
                .setButtonTextBorderDynamic(isAdEnabled(realFunctionId), getAdCount(realFunctionId), getAdPosition(realFunctionId))//ad info
                .setCoverResId(getHeaderImage(realFunctionId))//headerImage
                .show();
    }

    private static CharSequence buildMainText(int realFunctionId){
        UnlockFeatureInfo info = getFeatureInfo(realFunctionId);
        int colorHighLight = ContextCompat.getColor(InitApp.getAppContext(), R.color.color_EA2222);
        try {
            colorHighLight = Color.parseColor(info.mainColor);
        } catch (Exception e){
        }
        return KeywordHighlighter.highlightMatches(info.mainTitle, info.mainSubtitle, colorHighLight);
    }

    private static CharSequence buildAdText(int realFunctionId){
        UnlockFeatureInfo info = getFeatureInfo(realFunctionId);
        int colorHighLight = ContextCompat.getColor(InitApp.getAppContext(), R.color.color_EA2222);
        try {
            colorHighLight = Color.parseColor(info.adColor);
        } catch (Exception e){
        }
        return KeywordHighlighter.highlightMatches(info.adTitle, info.adDesc, colorHighLight);
    }

    private static String getButtonLabel(int realFunctionId){
        UnlockFeatureInfo info = getFeatureInfo(realFunctionId);
        return info.buttonText;
    }

    private static boolean isAdEnabled(int realFunctionId){
        UnlockFeatureInfo info = getFeatureInfo(realFunctionId);
        return info.adEnabled;
    }

    private static int getAdCount(int realFunctionId){
        UnlockFeatureInfo info = getFeatureInfo(realFunctionId);
        return info.adCount;
    }

    private static int getAdPosition(int realFunctionId){
        UnlockFeatureInfo info = getFeatureInfo(realFunctionId);
        return info.adPosition;
    }

    private static int getHeaderImage(int realFunctionId){
        UnlockFeatureInfo info = getFeatureInfo(realFunctionId);
        return info.headerImage;
    }

    private static int currentFeatureId = -1;

    private static UnlockFeatureInfo currentInfo;

    // Only the info of the last requested feature is cached
    public static UnlockFeatureInfo getFeatureInfo(int featureId) {
        if (null == currentInfo || currentFeatureId != featureId) {
            currentFeatureId = featureId;
            currentInfo = new UnlockFeatureInfo();
            currentInfo.headerImage = getHeaderRes(featureId);
            String[] mainTexts = createMainTexts(featureId);
            currentInfo.mainTitle = mainTexts[0];
            currentInfo.mainSubtitle = mainTexts[1];
            currentInfo.mainColor = mainTexts[2];
            String[] adTexts = createAdTexts(featureId);
            currentInfo.adTitle = adTexts[0];
            currentInfo.adDesc = adTexts[1];
            currentInfo.adColor = adTexts[2];
            currentInfo.buttonText = createButtonText(featureId);
            currentInfo.adEnabled = true;
            currentInfo.adCount = 1;
            currentInfo.adPosition = -1;
        }
        return currentInfo;
    }

    public static String[] createMainTexts(int featureId) {
        String color_ea2222 = "#EA2222";
        switch (featureId) {
            case 109:
                return new String[]{"清理手机中无用的安装包", "无用的安装包", color_ea2222};
            case 99:
                return new String[]{"手机可能处于风险", "风险", color_ea2222};
            case 100:
                return new String[]{"手机存在多个恶意软件", "恶意软件", color_ea2222};
            case 97:
                int count = (int) (5 + Math.random() * 10); // 5-14个
                int percent = (int) (20 + Math.random() * 40); // 20-59%
                return new String[]{
                        "发现" + count + "个软件占用" + percent + "%内存",
                        "占用" + percent + "%内存",
                        color_ea2222
                };
            case 105:
                return new String[]{"当前手机温度较高", "较高", color_ea2222};
            case 101:
                return new String[]{"当前网络较差，可加速", "可加速", color_ea2222};
            case 106:
                return new String[]{"支付环境可能处于风险", "风险", color_ea2222};
            case 104:
                return new String[]{"当前电池健康状态较差", "较差", color_ea2222};
            case 107:
                return new String[]{"微信账号可能处于风险", "风险", color_ea2222};
            case 98:
                int cache = (int) (400 + Math.random() * 599);
                return new String[]{"清理微信" + cache + "M缓存", cache + "M", color_ea2222};
            case 112:
                int percent2 = (int) (10 + Math.random() * 15);
                return new String[]{"当前网络被限速" + percent2 + "%", "限速" + percent2 + "%", color_ea2222};
            case 103:
                return new String[]{"手机可能存在诈骗软件", "诈骗软件", color_ea2222};
            case 110:
                return new String[]{"手机存在较多无用大文件", "较多无用大文件", color_ea2222};
            case 102:
                return new String[]{"后台程序太多，耗电严重", "耗电严重", color_ea2222};
            case 96:
                return new String[]{"发现大量垃圾占用内存", "垃圾占用内存", color_ea2222};
            case 108:
                return new String[]{"更新病毒库，发现新型病毒", "新型病毒", color_ea2222};
            case 74:
                int fragmentCount = CleanDataCache.getFragmentDetail(InitApp.getAppContext()).getFragmentTotal();
                return new String[]{"有" + fragmentCount + "个碎片待清理", fragmentCount + "个碎片", color_ea2222};
            case 111:
                return new String[]{"视频文件占用大量内存", "占用大量内存", color_ea2222};
            case 113:
                int download1 = (int) (5 + Math.random() * 4);
                return new String[]{"发现" + download1 + "个应用在偷偷耗流量", "偷偷耗流量", color_ea2222};
            case 115:
                int download = (int) (3 + Math.random() * 7);
                return new String[]{"发现手机存在" + download + "个恶意广告", download + "个恶意广告", color_ea2222};
            default:
                return new String[]{"垃圾清理", "发现大量垃圾占用内存", color_ea2222};
        }
    }

    public static String[] createAdTexts(int featureId) {
        String color = "";

        String adText1 = "看视频广告免费";
        long days = 1;
        if (unlockDurations.containsKey(featureId)) {
            days = unlockDurations.get(featureId) / (24 * 60 * 60 * 1000L);
        }
        adText1 += (days + "天");
        String adText2 = "";
        return new String[]{adText1, adText2, color};
    }

    public static int getHeaderRes(int featureId){
        switch (featureId) {
            case 109:
                return R.mipmap.pic_unlock_dialog_header_azb;
            case 99:
                return R.mipmap.pic_unlock_dialog_header_bdcs;
            case 100:
                return R.mipmap.pic_unlock_dialog_header_yyjc;
            case 97:
                return R.mipmap.pic_unlock_dialog_header_ncjs;
            case 105:
                return R.mipmap.pic_unlock_dialog_header_gw;
            case 101:
                return R.mipmap.pic_unlock_dialog_header_wljs;
            case 106:
                return R.mipmap.pic_unlock_dialog_header_zfaq;
            case 104:
                return R.mipmap.pic_unlock_dialog_header_dcjk;
            case 107:
                return R.mipmap.pic_unlock_dialog_header_wxzhjc;
            case 98:
                return R.mipmap.pic_unlock_dialog_header_wxzq;
            case 112:
                return R.mipmap.pic_unlock_dialog_header_wifi;
            case 103:
                return R.mipmap.pic_unlock_dialog_header_fzp;
            case 110:
                return R.mipmap.pic_unlock_dialog_header_dwj;
            case 102:
                return R.mipmap.pic_unlock_dialog_header_hdql;
            case 96:
                return R.mipmap.pic_unlock_dialog_header_ljql;
            case 108:
                return R.mipmap.pic_unlock_dialog_header_gxbdk;
            case 74:
                return R.mipmap.pic_unlock_dialog_header_fragment_clean;
            case 111:
                return R.mipmap.pic_unlock_dialog_header_spzq;
            case 113:
                return R.mipmap.pic_unlock_dialog_header_lljk;
            case 115:
                return R.mipmap.pic_unlock_dialog_header_lljk;
            default:
                return R.mipmap.pic_unlock_dialog_header_bdcs;
        }
    }

    public static String createButtonText(int featureId) {
        switch (featureId) {
            case 109:
                return "立即清理";
            case 99:
                return "立即杀毒";
            case 100:
                return "一键检测";
            case 97:
                return "立即加速";
            case 105:
                return "立即降温";
            case 101:
                return "一键加速";
            case 106:
                return "一键检测";
            case 104:
                return "一键优化";
            case 107:
                return "一键检测";
            case 98:
                return "一键清理";
            case 112:
                return "网络提速";
            case 103:
                return "一键清除";
            case 110:
                return "一键清理";
            case 102:
                return "一键优化";
            case 96:
                return "立即清理";
            case 108:
                return "一键更新";
            case 74:
                return "一键清理";
            case 111:
                return "立即清理";
            case 113:
                return "立即检测";
            case 115:
                return "立即清理";
            default:
                return "";
        }
    }

    public static class UnlockFeatureInfo {
        public int headerImage;
        public String mainTitle;
        public String mainSubtitle;
        public String mainColor;
        public String adTitle;
        public String adDesc;
        public String adColor;
        public String buttonText;
        public boolean adEnabled;
        public int adCount;
        public int adPosition;
    }
}
