/*
 * Loads files by category and remembers how many each category returned. Categories are identified
 * by R.string resource ids. getFiles picks the matching query class, runs it with the application
 * context set by init, and writes the result size to ConfigPreferences under the key from
 * getManagerKey, which getStoredCount reads back later. Image folders and their contents are
 * loaded separately and do not change the stored counts.
 */
package cleaner.data;

import android.content.Context;
import android.text.TextUtils;
import android.clearmaster.app.R;

import com.dalrevex.clearmaster.utils.ConfigPreferences;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.common.bean.FileInfo;
import com.dalrevex.common.bean.ImageDirectory;
import com.dalrevex.common.junkconfig.ApkFileQuery;
import com.dalrevex.common.junkconfig.AudioFileQuery;
import com.dalrevex.common.junkconfig.DocumentFileQuery;
import com.dalrevex.common.junkconfig.DownloadFileScanner;
import com.dalrevex.common.junkconfig.ImageBucketQuery;
import com.dalrevex.common.junkconfig.ImageDirectoryLoader;
import com.dalrevex.common.junkconfig.QqFileQuery;
import com.dalrevex.common.junkconfig.VideoFileQuery;
import com.dalrevex.common.junkconfig.WeChatFileQuery;

import java.util.ArrayList;
import java.util.List;

/*
* 文件类型管理器
* */
public class FileCategoryManager {

    /**
     * Application context set by init; it is null until init runs, and every query method passes
     * it on.
     */
    private Context context;

    private static final class SingletonHolder {
        private static final FileCategoryManager INSTANCE = new FileCategoryManager();
    }

    public static FileCategoryManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init(Context context) {
        // Keeping the application context rather than the caller's stops this long-lived singleton
        // from holding on to an Activity.
        this.context = context.getApplicationContext();
    }


    private FileCategoryManager() {
    }

    public List<FileInfo> getFiles(int type) {
        List<FileInfo> list = new ArrayList<>();
        // An id outside these eight cases leaves the list empty; its key is empty too, so
        // saveCount stores nothing.
        switch (type) {
            case R.string.video_m:
                list = new VideoFileQuery().query(context, false);
                break;
            case R.string.apk_m:
                list = new ApkFileQuery().query(context, false);
                break;
            case R.string.photo_m:
                list = new ImageBucketQuery(null).query(context, false);
                break;
            case R.string.music_m:
                list = new AudioFileQuery().query(context, false);
                break;
            case R.string.wechat_m:
                list = new WeChatFileQuery().query(context, false);
                break;
            case R.string.qq_m:
                list = new QqFileQuery().query(context, false);
                break;
            case R.string.doc_m:
                list = new DocumentFileQuery().query(context, false);
                break;
            case R.string.down_m:
                list = new DownloadFileScanner().scan(context);
                break;
        }
        // Each load overwrites the stored count for its category; for example, an APK query
        // returning 7 files stores 7 under MANAGER_APK.
        saveCount(type, list.size());
        return list;
    }

    /**
     * Returns the count saved by the last getFiles call for this category without scanning, or 0
     * when none was saved or the id has no key.
     */
    public int getStoredCount(int id) {
        String key = getManagerKey(id);
        if (!TextUtils.isEmpty(key)) {
            return ConfigPreferences.getInstance().getInt(key, 0);
        }
        return 0;
    }

    public void saveCount(int id, int count) {
        String key = getManagerKey(id);
        if (!TextUtils.isEmpty(key)) {
            ConfigPreferences.getInstance().putInt(key, count);
        }
    }

    /**
     * Runs the full query, so it costs as much as getFiles and also updates the stored count.
     */
    public int countFiles(int type) {
        return getFiles(type).size();
    }

    public List<ImageDirectory> getImageDirectories() {
        return new ImageDirectoryLoader().load(context);
    }

    public List<FileInfo> getImagesInDirectory(String path) {
        LogUtils2.logDebug(getClass().getSimpleName(), "getImageList imagedic_bucket:" + path);
        // Unlike the photo case in getFiles, this passes a folder path and true to the query and
        // saves no count.
        return new ImageBucketQuery(path).query(context, true);
    }

    /**
     * Gives each category id its preference key and gives an empty string for unknown ids, which
     * saveCount skips and getStoredCount answers with 0.
     */
    public String getManagerKey(int id) {
        String key = "";
        switch (id) {
            case R.string.apk_m:
                key = "MANAGER_APK";
                break;
            case R.string.wechat_m:
                key = "MANAGER_WECHAT";
                break;
            case R.string.qq_m:
                key = "MANAGER_QQ";
                break;
            case R.string.video_m:
                key = "MANAGER_VIDEO";
                break;
            case R.string.photo_m:
                key = "MANAGER_PHOTO";
                break;
            case R.string.music_m:
                key = "MANAGER_MUSIC";
                break;
            case R.string.down_m:
                key = "MANAGER_DOWNLOAD";
                break;
            case R.string.doc_m:
                key = "MANAGER_DOC";
                break;
        }
        return key;
    }

}
