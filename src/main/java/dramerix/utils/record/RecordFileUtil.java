package dramerix.utils.record;

import android.text.TextUtils;

import com.obrinex.fraud.InitApp;

import java.io.File;

/**
 * Files for recordings, in the app's cache folder "record".
 */
public class RecordFileUtil {

    /**
     * An empty name gets one from the current time.
     */
    public static File createFile(String name) {
        File dir = new File(InitApp.getAppContext().getCacheDir(), "record");
        dir.mkdirs();
        if (TextUtils.isEmpty(name)) {
            name = "record_" + System.currentTimeMillis() + ".pcm";
        }
        return new File(dir, name);
    }
}
