/*
 * Sets system bar appearance for an activity: setStatusBarTransparent lets content show through a
 * transparent status bar and picks the bar icon shade by API level, and setImmersiveMode hides the
 * system bars.
 */
package dramerix.a.quick.gride.cleaner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class WindowStyleUtils {  // 状态栏透明ui显示

    /**
     * dark asks for dark status bar icons; needNav adds layout flags so content extends under the
     * bars, and without it opt starts at 0.
     */
    public static void setStatusBarTransparent(final Activity activity, boolean dark, boolean needNav) {
        Window window = activity.getWindow();
        int opt = needNav ? (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) : 0;
        // The translucent flag is cleared and bar-background drawing enabled, so the status bar
        // color set below takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (dark) {
                opt |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            // On O and later the navigation bar is always white with dark icons, whatever dark
            // says.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                window.setNavigationBarColor(Color.WHITE);
                opt |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Before M the icons cannot be darkened, so a gray bar is used in dark mode instead.
            window.setStatusBarColor(dark ? Color.GRAY : Color.TRANSPARENT);
        }
        // Replaces every earlier system UI flag on the decor view with opt.
        window.getDecorView().setSystemUiVisibility(opt);
    }

    public static void setImmersiveMode(final Activity activity) {
        // API levels 12 to 18 get a raw flag value, KitKat and later get the sticky immersive
        // flags, and earlier levels get nothing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            final View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 沉浸式全屏：隐藏状态栏和导航栏
            final int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            final View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(flags);
        }
    }
}
