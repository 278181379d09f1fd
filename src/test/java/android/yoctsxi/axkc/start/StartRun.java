package android.yoctsxi.axkc.start;

import speedtest.SpeedTestFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command's run (started by StartApp; its name does not end in Test, so the build's
 * tests skip it). System properties: start.link (a link of the app's own schemes), start.clicks
 * (comma-separated id names or texts to click; "@link" marks where the link opens, else it opens
 * after the clicks), start.out (folder of the PNG), start.files (a folder whose files are placed on
 * the host's external storage and in its media index, as a user would copy them to a phone).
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
        AppDriver driver = new AppDriver();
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
            if (click.equals("@link")) {
                if (!linkOpened) {
                    driver.openLink(link);
                    linkOpened = true;
                }
                continue;
            }
            driver.click(click);
        }
        if (!linkOpened) {
            driver.openLink(link);
        }
        System.out.print(driver.log());
        System.out.print(driver.tree());
        File png = driver.savePng(new File(property("start.out").isEmpty() ? "target/start" : property("start.out"), "screen.png"));
        System.out.println("picture: " + (png == null ? "none (no screen)" : png.getAbsolutePath()));
        speedServer.close();
    }

    private static String property(String name) {
        String value = System.getProperty(name, "");
        return value.startsWith("${") ? "" : value;
    }
}
