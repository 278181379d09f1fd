/*
 * Builds a short HTML summary of a file or folder on a background thread and shows it in a text
 * view. doInBackground calls buildInfo, and onPostExecute hands the string to showResult. The
 * result is set only if infoView's tag still equals this file's absolute path, so a view now
 * showing another file keeps its text. Both the finish and cancel paths end in clearFields, which
 * drops the context, views and file, leaving the task unusable afterwards.
 */
package app.file;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.dalrevex.clearmaster.utils.DateUtils;
import com.dalrevex.common.storage.SDVolume;
import com.dalrevex.common.storage.StorageManager2;
import com.dalrevex.common.utils.ApkInfoManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 用以记录文件一些信息 */
public class FileInfoTask extends AsyncTask {

  private Context context;
  private File file;
  private TextView pathView;
  private TextView infoView;

  @Override
  protected Object doInBackground(Object[] params) {
    return buildInfo(params);
  }

  @Override
  protected void onPostExecute(Object o) {
    showResult((String) o);
  }

  public FileInfoTask(Context context, TextView pathView, TextView infoView, File file) {
    this.pathView = pathView;
    this.infoView = infoView;
    this.context = context;
    // Keeps a copy built from the absolute path, which the tag checks in showResult and
    // appendChildCount compare against.
    this.file = new File(file.getAbsolutePath());
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
  }

  /**
   * A folder gets its child count, then its modified time. An APK gets its version name, then its
   * modified time, and any other file gets only the time. Each piece ends with one indent, so a
   * folder yields "<count text>&nbsp; <date>&nbsp; ".
   */
  protected String buildInfo(Object... objs) {
    StringBuffer sb = new StringBuffer();
    if (file.isDirectory()) {
      appendChildCount(sb);
      appendModifiedTime(sb);
      appendStoragePath(sb);
    } else {
      if (ApkInfoManager.isApkFile(file)) {
        appendSize(sb);
      }
      appendModifiedTime(sb);
    }
    return sb.toString();
  }

  protected void showResult(String result) {
    super.onPostExecute(result);
    // Skips setting the text when the view's tag now names a different path.
    if (infoView.getTag().equals(file.getAbsolutePath())) {
      infoView.setText(Html.fromHtml(result));
    }
    clearFields();
  }

  @Override
  protected void onCancelled() {
    super.onCancelled();
    clearFields();
  }

  /**
   * 添加缩进
   */
  private void appendIndent(StringBuffer sb, int size) {
    for (int i=0; i<size; i++) {
      sb.append("&nbsp; ");
    }
  }

  private void appendSize(StringBuffer sb) {
    appendStorageSize(sb);
  }

  /**
   * 添加APK版本名称
   */
  private void appendStorageSize(StringBuffer sb) {
    sb.append(ApkInfoManager.getInstance(context).getApkVersionName(file));
    appendIndent(sb, 1);
  }

  /**
   * 获取内部存储路径列表
   */
  private void appendStoragePath(StringBuffer sb) {
    List<SDVolume> sdVolumeList = StorageManager2.getInstance(context, false).getVolumeList(false);
    String currPath = file.getPath();
    for (int i = 0; i < sdVolumeList.size(); i++) {
      String storagePath = sdVolumeList.get(i).getPath();
      if (currPath.startsWith(storagePath)) {
        currPath = currPath.substring(storagePath.length()).toLowerCase();
        break;
      }
    }
  }

  /**
   * 添加修改时间
   */
  private void appendModifiedTime(StringBuffer sb) {
    sb.append(DateUtils.formatDateSlash(file.lastModified()));
    appendIndent(sb, 1);
  }

  /**
   * 添加子文件和文件夹数量
   */
  private void appendChildCount(StringBuffer sb) {
    ArrayList<String> children = new ArrayList<>();
    File[] files = file.listFiles();
    children.clear();
    // listFiles returns null for an unreadable folder, which leaves the count at 0.
    if (files != null) {
      for (File f : files) {
        children.add(f.getPath());

        // Stops collecting once pathView's tag no longer matches this folder, so the count then
        // covers only the children seen so far.
        if (!pathView.getTag().equals(file.getAbsolutePath()))
          break;
      }
    }
    int size = children.size();
    sb.append(context.getString(R.string.file_list_size, String.valueOf(size)));
      appendIndent(sb, 1);
  }

  /**
   * 清理变量
   */
  private void clearFields() {
    // After this every field is null, so none of the helpers above can run on this instance again.
    context = null;
    pathView = null;
    infoView = null;
    file = null;
  }
}
