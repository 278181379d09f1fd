package android.yoctsxi.axkc.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.yoctsxi.axkc.files.AndroidDataDocuments;

import appserver.AppServer;
import speedtest.SpeedTestFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The start command's run (started by StartApp; its name does not end in Test, so the build's
 * tests skip it). System properties: start.link (a link of the app's own schemes), start.clicks
 * (comma-separated id names or texts to click; "@link" marks where the link opens, else it opens
 * after the clicks; "@restart" starts the app again; "@wait" watches the screen once more),
 * start.out (folder of the PNG), start.installed (comma-separated packages the
 * phone has installed, e.g. com.tencent.mm for the WeChat cleaner), start.files (a folder whose files
 * are placed on the host's external storage and in its media index, as a user would copy them to a phone).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRun {

    @Test
    public void run() throws Exception {
        String link = property("start.link");
        String clicks = property("start.clicks");
        // the speed test's download server on this machine (stubs/speedtest); its bytes are the device's received bytes
        SpeedTestFixture speedServer = new SpeedTestFixture(1 << 20);
        // the app's own server on this machine (stubs/appserver), at the port of fraud.base.url
        AppServer appServer = new AppServer(AppServer.DATA);
        // the font scale a phone's settings hold (the font page reads it)
        Settings.System.putFloat(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.FONT_SCALE, 1f);
        AppDriver driver = new AppDriver();
        // a phone's external storage documents, through which the app reads Android/data on SDK 30+
        AndroidDataDocuments.install();
        // a user app beside this one: a screen-sharing app that the served risk list names
        install("com.anydesk.anydeskandroid", "AnyDesk");
        for (String installed : property("start.installed").split(",")) {
            if (!installed.trim().isEmpty()) {
                install(installed.trim(), null);
            }
        }
        if (!property("start.files").isEmpty()) {
            driver.place(new File(property("start.files")));
        }
        driver.launch();
        boolean linkOpened = link.isEmpty();
        for (String click : clicks.split(",")) {
            click = click.trim();
            if (click.isEmpty()) {
                continue;
            }
            if (click.equals("@restart")) {
                // the app started again from the launcher, its stored data and loaded config kept
                System.out.print(driver.log());
                for (Activity open; (open = driver.current()) != null; ) {
                    open.finish();
                }
                driver = new AppDriver();
                driver.launch();
                continue;
            }
            if (click.equals("@wait")) {
                // a user watching the screen: a page's own later result (e.g. the virus scan's)
                driver.watch();
                continue;
            }
            if (click.equals("@link")) {
                // each mark opens it again, as a user taps a link twice
                driver.openLink(link);
                linkOpened = true;
                continue;
            }
            driver.click(click);
        }
        if (!linkOpened) {
            driver.openLink(link);
        }
        System.out.print(driver.log());
        System.out.print(driver.tree());
        // what a phone shows beside the screen: the last toast and the posted notifications' texts
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Application app = RuntimeEnvironment.getApplication();
        for (Notification notification : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            StringBuilder texts = new StringBuilder();
            if (notification.contentView != null) {
                texts(notification.contentView.apply(app, null), texts);
            } else {
                texts.append(' ').append(notification.extras.getCharSequence(Notification.EXTRA_TITLE))
                        .append(" | ").append(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
            System.out.println("notification:" + texts);
        }
        File png = driver.savePng(new File(property("start.out").isEmpty() ? "target/start" : property("start.out"), "screen.png"));
        System.out.println("picture: " + (png == null ? "none (no screen)" : png.getAbsolutePath()));
        speedServer.close();
        appServer.close();
    }

    /** A phone gives each installed app a uid of its own, from 10000 up (below are the system's). */
    private static int lastUid = 10000;

    private static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.uid = ++lastUid;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(' ').append(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static String property(String name) {
        String value = System.getProperty(name, "");
        return value.startsWith("${") ? "" : value;
    }
}
