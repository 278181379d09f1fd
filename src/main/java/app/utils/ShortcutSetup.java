package app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.cleaner.app.R;

import com.blankj.utilcode.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ShortcutSetup {
    /**
     * 创建桌面快捷方式
     */
    public static void setupShortcuts(Context context) {
        try {
            // Android 7.1 及以上支持动态快捷方式
            if (Build.VERSION.SDK_INT >= 25) {
                // 获得系统服务
                ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
                if (shortcutManager.getDynamicShortcuts() != null && !shortcutManager.getDynamicShortcuts().isEmpty()) {
                    com.dalrevex.clearmaster.utils.LogUtils2.logDebug("setupShortcuts", " return");
                    // 已经有这个的就不在添加了
                    return;
                }
                List<ShortcutInfo> shortcuts  = new ArrayList<>();
                Intent oneKeyIntent = new Intent(Intent.ACTION_VIEW);
                Uri.Builder oneKeyUri = Uri.parse(DeepLinkLauncher.deepLinkPrefix + "quick_clean" + "&notice_type=shortCut").buildUpon();
                oneKeyUri.appendQueryParameter("refer", "long_press_on_launcher");
                oneKeyIntent.setData(oneKeyUri.build());
                oneKeyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                oneKeyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ShortcutInfo oneKey = new ShortcutInfo.Builder(context, "id1")
                        .setShortLabel(context.getString(R.string.one_key_clean))
                        .setLongLabel(context.getString(R.string.one_key_clean))
                        .setIcon(Icon.createWithResource(context, R.drawable.icon_yijianqingli))
                        .setIntent(oneKeyIntent)
                        .build();

                Intent accelerateIntent = new Intent(Intent.ACTION_VIEW);
                Uri.Builder accelerateUri = Uri.parse(DeepLinkLauncher.deepLinkPrefix + "memory_speed" + "&notice_type=shortCut").buildUpon();
                accelerateUri.appendQueryParameter("refer", "long_press_on_launcher");
                accelerateIntent.setData(accelerateUri.build());
                accelerateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                accelerateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ShortcutInfo accelerate = new ShortcutInfo.Builder(context, "id2")
                        .setShortLabel(context.getString(R.string.function_acceleration))
                        .setLongLabel(context.getString(R.string.function_acceleration))
                        .setIcon(Icon.createWithResource(context, R.drawable.icon_shoujiajiasu))
                        .setIntent(accelerateIntent)
                        .build();

                shortcuts.add(oneKey);
                shortcuts.add(accelerate);

                if (AppUtils.isAppInstalled("com.tencent.mm")) {
                    Intent wechatIntent = new Intent(Intent.ACTION_VIEW);
                    Uri.Builder wechatUri = Uri.parse(DeepLinkLauncher.deepLinkPrefix + "wechat_clean" + "&notice_type=shortCut").buildUpon();
                    wechatUri.appendQueryParameter("refer", "long_press_on_launcher");
                    wechatIntent.setData(wechatUri.build());
                    wechatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    wechatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ShortcutInfo wechat = new ShortcutInfo.Builder(context, "id3")
                            .setShortLabel(context.getString(R.string.gride_wechat_title))
                            .setLongLabel(context.getString(R.string.gride_wechat_title))
                            .setIcon(Icon.createWithResource(context, R.drawable.manager_wechat))
                            .setIntent(wechatIntent)
                            .build();
                    shortcuts.add(wechat);
                }
                //添加快捷方式并且创建
                com.dalrevex.clearmaster.utils.LogUtils2.logDebug("setupShortcuts", " create");
                shortcutManager.setDynamicShortcuts(shortcuts);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
