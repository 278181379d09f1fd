package app.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.google.gson.Gson;
import com.obrinex.fraud.bean.UserAppInfoBean;
import com.uber.autodispose.AutoDisposeConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.contract.AdLoader;
import cleaner.data.MediaItem;
import dramerix.networktest.bean.AppBlackBean;

@RunWith(RobolectricTestRunner.class)
public class InstalledAppPresenterTest {

    private static class View implements AdLoader.AppListCallback {
        List<UserAppInfoBean> installed;
        List<MediaItem> items;
        boolean showSome;

        @Override
        public void onShowLoading() {
        }

        @Override
        public void onShowNoData() {
        }

        @Override
        public void onShowNetError(String msg) {
            throw new AssertionError(msg);
        }

        @Override
        public void onShowData(List<MediaItem> list, boolean showSome) {
            this.items = list;
            this.showSome = showSome;
        }

        @Override
        public void fetchInstallApp(List<UserAppInfoBean> list) {
            installed = list;
        }

        @Override
        public <X> AutoDisposeConverter<X> bindAutoDispose() {
            return null;
        }
    }

    private static void install(String pkg, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        info.applicationInfo.nonLocalizedLabel = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void showsAtMostFifteenUserAppsAndStillChecksTheRestAgainstTheBlackList() {
        for (int i = 1; i <= 16; i++) {
            install("com.example.app" + i, 0);
        }
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
        AppBlackBean listed = new Gson().fromJson("{\"appName\":\"com.example.app16\"}", AppBlackBean.class);
        View view = new View();

        new InstalledAppPresenter(view).loadInstalledApps(Collections.singletonList(listed));
        for (int i = 0; i < 100 && view.items == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }

        // The user apps and the app itself; the system app is left out.
        assertEquals(17, view.installed.size());
        for (UserAppInfoBean bean : view.installed) {
            assertTrue(bean.getPackageName(), !bean.getPackageName().equals("com.example.system"));
        }
        assertEquals(15, view.items.size());
        assertEquals(100f / 15, view.items.get(0).getPercent(), 0.001f);
        assertEquals(100f, view.items.get(14).getPercent(), 0.001f);
        // The listed app is past the fifteen shown, and is still found.
        for (MediaItem item : view.items) {
            assertTrue(!"com.example.app16".equals(item.getName()));
        }
        assertTrue(view.showSome);
    }
}
