/*
 * Resolves the display name of a file into a TextView, using the APK label for APK files and the
 * file name otherwise. setApkName shows a cached label right away, or starts an ApkNameTask on the
 * shared pool to read the label in the background. Non-APK files get the file name at once through
 * the task's fallback path. The task writes to the view only while the view's tag still equals the
 * file's absolute path. It wraps the first case-insensitive match of a search keyword in a red
 * font tag. The same pool also runs file-info tasks.
 */
package app.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import app.file.FileInfoTask;

import com.dalrevex.common.utils.ApkInfoManager;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ApkNameLoader {

    static Executor executor = Executors.newFixedThreadPool(8); //控制最大的异步请求频率

    /**
     * Holds the view, context and file only until it has shown a name or been cancelled. clearRefs
     * then drops all three.
     */
    private static class ApkNameTask extends AsyncTask<Object, Object, String> {
        private Context context;
        private TextView view;
        private File file;
        private final String keyword;

        public ApkNameTask(Context context, TextView view, File file, String keyword) {
            this.view = view;
            this.context = context;
            this.file = new File(file.getAbsolutePath());
            this.keyword = keyword;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stores the task under a separate tag key, so the view's plain tag, which showName
            // compares against the path, is left as it was.
            view.setTag(R.string.key_tag_desc, this);
        }

        @Override
        protected String doInBackground(Object... params) {
            if (ApkNameLoader.isApkFile(file)) {
                return ApkInfoManager.getInstance(context).getApkName(file);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            showName(s);
        }

        /**
         * Falls back to the file name when no label was found. Example: name "MyApp.apk" with
         * keyword "app" matches at index 2, giving "My", a red "App", then ".apk", each part
         * HTML-encoded.
         */
        protected void showName(String string) {
            super.onPostExecute(string);
            if (string == null) {
                string = file.getName();
            }
            // Skips the write when the view's tag no longer equals this file's path, so a view
            // reused for another file keeps its own text.
            if (view.getTag().equals(file.getAbsolutePath())) {
                if (keyword != null && !keyword.trim().equals("")) {
                    StringBuilder sb = new StringBuilder();
                    String name = string.toLowerCase();
                    String query = keyword.toLowerCase();
                    int queryLen = keyword.length();
                    if (name.contains(query)) {
                        int findStartAt = name.indexOf(query);
                        if (findStartAt != 0) {
                            sb.append(TextUtils.htmlEncode(string.substring(0, findStartAt)));
                        }
                        sb.append("<font color=\"red\">").append(TextUtils.htmlEncode(string.substring(findStartAt, queryLen + findStartAt))).append("</font>");
                        string = string.substring(queryLen + findStartAt);
                    }
                    sb.append(TextUtils.htmlEncode(string));
                    view.setText(Html.fromHtml(sb.toString()));
                } else {
                    view.setText(string);
                }
            }
            clearRefs();
        }

        /**
         * Runs showName directly on the calling thread, without executing the task.
         */
        public void applyFallback() {
            showName(null);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            clearRefs();
        }

        /**
         * Called after display or on cancel, so a finished task does not keep the view or context
         * reachable.
         */
        private void clearRefs() {
            context = null;
            view = null;
            file = null;
        }

    }

    public static void setApkName(Context context, TextView view, File file) {
        setApkName(context, view, file, null);
    }

    /**
     * When a cached label exists it is set as plain text and no task is created.
     */
    public static void setApkName(Context context, TextView view, File file, String search) {
        if (isApkFile(file)) {
            String apkName = ApkInfoManager.getInstance(context).getCachedApkName(file);
            if (apkName != null) {
                view.setText(apkName);
                return;
            }
            new ApkNameTask(context, view, file, search).executeOnExecutor(executor);
        } else {
            ApkNameTask task = new ApkNameTask(context, view, file, search);
            task.applyFallback();
        }
    }

    public static void setFileInfo(Context context, TextView tvAppVN, TextView tv, File file) {
        new FileInfoTask(context, tvAppVN, tv, file).executeOnExecutor(executor);
    }


    /**
     * True only for an existing regular file whose name ends in ".apk" in any case. For example
     * "A.APK" passes, but a directory named "x.apk" does not.
     */
    public static boolean isApkFile(File file) {
        return file.exists() && file.isFile() && file.getName().toLowerCase().endsWith(".apk");
    }
}
