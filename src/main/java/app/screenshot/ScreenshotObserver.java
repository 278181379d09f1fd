/*
 * Watches one screenshot folder for newly created files and passes each new path to a callback
 * once. A static block picks the folder when the class loads. watch starts the observer and sets
 * the callback. stopWatching stops it and clears the callback, so later events are ignored.
 */
package app.screenshot;

import android.os.Environment;
import android.os.FileObserver;
import android.text.TextUtils;

import com.obrinex.fraud.LogHelper.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ScreenshotObserver extends FileObserver {

  public static final String PICTURES_SCREENSHOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() +
      File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Screenshots" + File.separator;
  public static final String DCIM_SCREENSHOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() +
      File.separator + Environment.DIRECTORY_DCIM + File.separator + "Screenshots" + File.separator;


  public static final String[] SCREENSHOT_DIRS = new String[] {
      PICTURES_SCREENSHOT_DIR,
      DCIM_SCREENSHOT_DIR
  };
  public static String SCREENSHOT_DIR;


  private final List<String> reportedPaths = new ArrayList<>();
  ScreenshotCallback callback = null;

  static {
    // The loop does not break, so when both folders exist the DCIM one is chosen. When neither
    // exists, the Pictures one is used.
    for (String dir : SCREENSHOT_DIRS) {
      if (new File(dir).exists()) {
        SCREENSHOT_DIR = dir;
      }
    }
    if(TextUtils.isEmpty(SCREENSHOT_DIR)) {
      SCREENSHOT_DIR = PICTURES_SCREENSHOT_DIR;
    }
  }

  public ScreenshotObserver() {
    // Only file creation events are delivered.
    super(SCREENSHOT_DIR, FileObserver.CREATE);
    Logger.debug("ScreenshotFileObserver", "ScreenshotFileObserver():" + SCREENSHOT_DIR);
  }

  @Override
  public void onEvent(int event, String path) {
    Logger.debug("ScreenshotFileObserver", "onEvent(): path = " + path + ",event = " + event);
    synchronized ("ScreenshotFileObserver") {
      ScreenshotCallback currentCallback = callback;
      // The path is relative to the watched folder. Each path is reported once for the observer's
      // lifetime, because reportedPaths only grows.
      if (event == FileObserver.CREATE && currentCallback != null && !TextUtils.isEmpty(path) && !reportedPaths.contains(path)) {
        reportedPaths.add(path);
        currentCallback.onScreenshot(path);
        Logger.debug("ScreenshotFileObserver", "mScreenshotCallback.onScreenshot()");
      }
    }
  }

  public void watch(ScreenshotCallback callback) {
    // Watching starts before the callback is set, so a file created in that gap is dropped without
    // being recorded.
    super.startWatching();
    this.callback = callback;

  }

  @Override
  public void stopWatching() {
    super.stopWatching();
    callback = null;
  }

  public interface ScreenshotCallback {
    /**
     * @param imagePath 路径
     */
    public void onScreenshot(String imagePath);
  }
}
