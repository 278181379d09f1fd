/*
 * A base activity that, on creation, sets its resources' densityDpi to the display's initial
 * density. It also holds a CompositeDisposable that subclasses fill through addComposite, and
 * disposes it when the activity is destroyed.
 */
package dramerix.a.quick.gride;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.Display;
import android.view.WindowManagerGlobal;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Compat activity, keeps the initial display density of the device
 */

public class CompatActivity  extends AppCompatActivity{

    protected CompositeDisposable disposables = new CompositeDisposable();

    public void addComposite(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyDefaultDensity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once disposed, RxJava's CompositeDisposable disposes anything added later at once, so
        // addComposite after destruction cancels that subscription immediately.
        disposables.dispose();
    }

    private static void applyDefaultDensity(Context context) {
        // At API 23 or lower the current density is kept unchanged.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            return;
        }
        Configuration configuration = context.getResources().getConfiguration();
        configuration.densityDpi = getDefaultDensity();
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    private static int getDefaultDensity() {
        int density = -1;
        // On RemoteException the method returns -1.
        try {
            density = WindowManagerGlobal.getWindowManagerService().getInitialDisplayDensity(Display.DEFAULT_DISPLAY);
        } catch (RemoteException e) {
        }
        return density;
    }
}
