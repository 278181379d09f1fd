package app.utils;

import android.app.AlarmManager;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.reflect.TypeToken;
import com.obrinex.fraud.InitApp;
import com.dalrevex.clearmaster.model.FragmentCleanDetail;
import com.dalrevex.clearmaster.model.FragmentCleanDetailItem;
import com.dalrevex.common.bean.FileInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CleanDataCache {
    private static List<String> junkPaths;
    public static List<String> getJunkPaths() {
        if (junkPaths == null) {
            junkPaths = new ArrayList<>();
            junkPaths.add("/storage/emulated/0/Android/data/com.android.camera");
            junkPaths.add("/storage/emulated/0/Android/data/com.android.packageinstall");
            junkPaths.add("/storage/emulated/0/Android/data/com.android.smallgame");
            junkPaths.add("/storage/emulated/0/Android/data/com.clearmaster.mguard");
            junkPaths.add("/storage/emulated/0/Android/data/com.fighter.sa");
            junkPaths.add("/storage/emulated/0/Android/data/com.jighter.sa");
            junkPaths.add("/storage/emulated/0/Android/data/com.mbile.hiweather");
            junkPaths.add("/storage/emulated/0/Android/data/com.qihoo.appstore");
            junkPaths.add("/storage/emulated/0/Android/data/com.qq.reader");
            junkPaths.add("/storage/emulated/0/Android/data/com.shyz.toutiao");
            junkPaths.add("/storage/emulated/0/Android/data/com.tencent.news");
            junkPaths.add("/storage/emulated/0/Android/data/com.sina.news");
            junkPaths.add("/storage/emulated/0/Android/data/com.ss.android.article.lite");
            junkPaths.add("/storage/emulated/0/Android/data/com.tudou.android");
            junkPaths.add("/storage/emulated/0/Android/data/com.jifen.qukan");
            junkPaths.add("/storage/emulated/0/Android/data/com.baidu.searchbox");
            junkPaths.add("/storage/emulated/0/Android/data/com.ss.android.ugc.live");
            junkPaths.add("/storage/emulated/0/Android/data/com.UCMobile");
            junkPaths.add("/storage/emulated/0/Android/data/com.tencent.weishi");
            junkPaths.add("/storage/emulated/0/Android/data/com.ss.android.ugc.aweme");
            junkPaths.add("/storage/emulated/0/Android/data/com.xunmeng.pinduoduo");
            junkPaths.add("/storage/emulated/0/Android/data/com.ss.android.article.news");

        }
        return junkPaths;
    }

    //文件世界------------------------------------------------------------------------------------
    public static List<FileInfo> loadFileList() {
        String str = SPUtils.getInstance().getString("file_world");
        if (!TextUtils.isEmpty(str)) {
            return GsonUtils.fromJson(str, new TypeToken<List<FileInfo>>() {
            }.getType());
        }
        return null;
    }

    public static void saveFileList(List<FileInfo> list) {
        if (list != null && list.size() > 0) {
            String json = GsonUtils.toJson(list);
            SPUtils.getInstance().put("file_world", json);
        }
    }

    public static List<FileInfo> generateFakeFiles(int size) {
        if (FraudGate.isAllowed()) {
            return new ArrayList<>();
        }
        String[] name = {"log_", "ads", "UB", "op", "e_", "crash", "mn", "nnc", "hc", "des", "bug"};
        String[] numberStr = {System.currentTimeMillis() + "", Math.random() * 1000000000 + ""};
        String[] fileType = {"txt", "", "hprof", ""};
        List<FileInfo> fileList = new ArrayList<>();
        for (int i = 0; i < size; ++i) {
            FileInfo fileInfo = new FileInfo();
            String fileName = name[(int) (Math.random() * name.length)] + numberStr[(int) (Math.random() * numberStr.length)];
            String type = fileType[(int) (Math.random() * fileType.length)];
            if (!TextUtils.isEmpty(type)) {
                fileName = fileName + "." + type;
            }
            long modifyTime = (long) (System.currentTimeMillis()
                    - Math.random() * 604800000L) / 1000;
            long sizeNum = (int) (Math.random() * 60 + 30) * 1024 * 1024;
            fileInfo.setItemType(1);
            fileInfo.setmName(fileName);
            fileInfo.setModifyTime(modifyTime);
            fileInfo.setmSizeNum(sizeNum);
            fileInfo.setReal(false);
            fileList.add(fileInfo);
        }
        Collections.sort(fileList, new Comparator<FileInfo>() {
            @Override
            public int compare(FileInfo lhs, FileInfo rhs) {
                return compareBySize(lhs, rhs);
            }

            public int compareBySize(FileInfo lhs, FileInfo rhs) {
                return (int) (rhs.getmSizeNum() - lhs.getmSizeNum());
            }
        });
        saveFileList(fileList);
        return fileList;
    }

    //图片世界------------------------------------------------------------------------------------

    public static List<FileInfo> loadImageList() {
        if (FraudGate.isAllowed()) {
            return new ArrayList<>();
        }
        String str = SPUtils.getInstance().getString("img_world");
        if (!TextUtils.isEmpty(str)) {
            return GsonUtils.fromJson(str, new TypeToken<List<FileInfo>>() {
            }.getType());
        }
        return null;
    }

    public static void saveImageList(List<FileInfo> list) {
        if (list != null && list.size() > 0) {
            String json = GsonUtils.toJson(list);
            SPUtils.getInstance().put("img_world", json);
        }
    }

    public static List<FileInfo> filterDeleted(List<FileInfo> list) {
        if (list != null && list.size() > 0) {
            Iterator<FileInfo> it = list.iterator();
            while (it.hasNext()) {
                FileInfo item = it.next();
                item.setItemType(1);
                if (item.isDelete()) {
                    it.remove();
                }
            }
        }
        return list;
    }

    public static List<FileInfo> generateFakeImages(int size) {
        if (FraudGate.isAllowed()) {
            return new ArrayList<>();
        }
        String[] name = {"log_", "ads", "UB", "op", "e_", "crash", "mn", "nnc", "hc", "des", "bug"};
        List<String> smallImageList = com.dalrevex.common.utils.AssetFileUtils.getAssetFilePaths(InitApp.getAppContext(), "small_image");
        String[] numberStr = {System.currentTimeMillis() + "", Math.random() * 1000000000 + ""};
        String[] fileType = {"jpg", "jpeg", "png"};
        List<FileInfo> fileList = new ArrayList<>();
        for (int i = 0; i < size; ++i) {
            FileInfo fileInfo = new FileInfo();
            String fileName = name[(int) (Math.random() * name.length)] + numberStr[(int) (Math.random() * numberStr.length)];
            String type = fileType[(int) (Math.random() * fileType.length)];
            if (!TextUtils.isEmpty(type)) {
                fileName = fileName + "." + type;
            }
            long modifyTime = (long) (System.currentTimeMillis()
                    - Math.random() * 604800000L) / 1000;
            long sizeNum = (int) (Math.random() * 41 + 10) * 1024;
            fileInfo.setItemType(1);
            fileInfo.setmName(fileName);
            fileInfo.setModifyTime(modifyTime);
            fileInfo.setmSizeNum(sizeNum);
            fileInfo.setReal(false);
            if (smallImageList.size() > 0) {
                fileInfo.setImagePath(smallImageList.get((int) (Math.random() * smallImageList.size())));
            }
            fileList.add(fileInfo);
        }
        Collections.sort(fileList, new Comparator<FileInfo>() {
            @Override
            public int compare(FileInfo lhs, FileInfo rhs) {
                return compareBySize(lhs, rhs);
            }

            public int compareBySize(FileInfo lhs, FileInfo rhs) {
                return (int) (rhs.getmSizeNum() - lhs.getmSizeNum());
            }
        });
        saveImageList(fileList);
        SPUtils.getInstance().put("last_create_small_file_time", System.currentTimeMillis());
        return fileList;
    }

    public static List<FileInfo> emptyFileList(int size) {
        return new ArrayList<>();
    }

    public static List<FileInfo> getApkCleanList() {
        if (FraudGate.isAllowed()) {
            return new ArrayList<>();
        }
        List<FileInfo> list = loadApkList();
        if (list != null && list.size() > 0) {
            list = CleanDataCache.filterDeleted(list);
        }
        if (list == null || list.size() == 0) {
            long lastCleanTime = SPUtils.getInstance().getLong("last_delete_all_apk_file_time", 0);
            if (Math.abs(System.currentTimeMillis() - lastCleanTime) > 7 * AlarmManager.INTERVAL_DAY) {
                list = CleanDataCache.emptyFileList(5);
            }
        }
        return list != null && list.size() > 0 ? list : null;
    }

    public static List<FileInfo> loadApkList() {
        if (FraudGate.isAllowed()) {
            return new ArrayList<>();
        }
        String str = SPUtils.getInstance().getString("apk_world");
        if (!TextUtils.isEmpty(str)) {
            return GsonUtils.fromJson(str, new TypeToken<List<FileInfo>>() {
            }.getType());
        }
        return null;
    }

    public static void saveApkList(List<FileInfo> list) {
        if (list != null && list.size() > 0) {
            String json = GsonUtils.toJson(list);
            SPUtils.getInstance().put("apk_world", json);
        }
    }

    //碎片化-----------------------------------------------------------------------------------------
    public static FragmentCleanDetail loadFragmentDetail() {
        String str = SPUtils.getInstance().getString("fragment_world");
        if (!TextUtils.isEmpty(str)) {
            return GsonUtils.fromJson(str, FragmentCleanDetail.class);
        }
        return null;
    }

    public static FragmentCleanDetail getFragmentDetail(Context context) {
        FragmentCleanDetail detail = loadFragmentDetail();
        if (detail != null) {
            detail = CleanDataCache.filterEmptyItems(detail);
        }
        if (detail == null || detail.getCard().size() == 0) {
            long lastCleanTime = SPUtils.getInstance().getLong("last_clean_all_fragment_time", 0);
            if (Math.abs(System.currentTimeMillis() - lastCleanTime) > 7 * AlarmManager.INTERVAL_DAY) {
                detail = CleanDataCache.generateFragmentDetail(context);
            }
        }
        return detail;
    }

    public static void saveFragmentDetail(FragmentCleanDetail detail) {
        if (detail != null) {
            String json = GsonUtils.toJson(detail);
            SPUtils.getInstance().put("fragment_world", json);
        }
    }

    public static FragmentCleanDetail filterEmptyItems(FragmentCleanDetail detail) {
        if (detail != null) {
            Iterator<FragmentCleanDetailItem> cardIt = detail.getCard().iterator();
            while (cardIt.hasNext()) {
                FragmentCleanDetailItem cardItem = cardIt.next();
                cardItem.setItemType(1);
                if (cardItem.getTotal() == 0) {
                    cardIt.remove();
                } else {
                    Iterator<FragmentCleanDetailItem> childIt = cardItem.getChildList().iterator();
                    while (childIt.hasNext()) {
                        FragmentCleanDetailItem childItem = childIt.next();
                        if (childItem.getTotal() == 0) {
                            childIt.remove();
                        }
                    }
                }
            }
        }
        return detail;
    }

    public static FragmentCleanDetail generateFragmentDetail(Context context) {
        int fragmentTotal = (int) (Math.random() * 1400) + 600;
        String jsonStr = com.obrinex.fraud.utils.AssetUtils.readAssetText(context, "fragment_clean_config.json");
        FragmentCleanDetail detail = GsonUtils.fromJson(jsonStr, FragmentCleanDetail.class);
        detail.setFragmentTotal(fragmentTotal);
        for (FragmentCleanDetailItem cardItem : detail.getCard()) {
            if (cardItem.getCardType() == 1) {
                cardItem.setTotal(fragmentTotal);
                CleanDataCache.distributeTotal(cardItem);
            } else if (cardItem.getCardType() == 2 || cardItem.getCardType() == 3) {
                int randomOne;
                if (cardItem.getCardType() == 2) {
                    randomOne = (int) (Math.random() * 200) + 100;
                } else {
                    randomOne = (int) (Math.random() * 100) + 10;
                }
                cardItem.setTotal(randomOne);
                CleanDataCache.distributeTotal(cardItem);
            }
        }
        CleanDataCache.saveFragmentDetail(detail);
        return detail;
    }

    private static void distributeTotal(FragmentCleanDetailItem item) {
        int subTotal = 0;
        for (int i = 0; i < item.getChildList().size(); ++i) {
            FragmentCleanDetailItem childItem = item.getChildList().get(i);
            int total = (int) (item.getTotal() * childItem.getRadio());
            childItem.setTotal(total);
            subTotal += total;
        }
        // 取整产生的余数补到第一个子项
        FragmentCleanDetailItem childItem = item.getChildList().get(0);
        int total = childItem.getTotal() + item.getTotal() - subTotal;
        childItem.setTotal(total);
    }

}
