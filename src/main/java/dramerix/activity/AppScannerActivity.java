package dramerix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import java.util.List;

/**
 * App junk scan page of the "app_scanner" and "power_clean2" links: it walks the installed apps
 * with a progress, shows the junk rate and size the link carries, and then hands over to
 * AppScanResultActivity with the scene and the finish link.
 */
public class AppScannerActivity extends BaseFinishIntentActivity {

    private static final long STEP_MILLIS = 30L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<ApplicationInfo> apps;
    private int index;
    private int scene;
    private TextView progressText;
    private ProgressBar progressBar;

    public static void startActivity(Context context, int scene, int garbageRate, int garbageSize, String finishDeepLink) {
        Intent intent = new Intent(context, AppScannerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("scene", scene);
        intent.putExtra("garbage_rate", garbageRate);
        intent.putExtra("garbage_size", garbageSize);
        intent.putExtra(KEY_FINISH_DEEP_LINK, finishDeepLink);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_scanner);
        Intent intent = getIntent();
        scene = intent.getIntExtra("scene", 2);
        int rate = intent.getIntExtra("garbage_rate", 0);
        int size = intent.getIntExtra("garbage_size", 0);
        ((TextView) findViewById(R.id.tv_garbage_info)).setText(getString(R.string.junk_app_scanner_info, rate, size));
        progressText = findViewById(R.id.tv_scan_progress);
        progressBar = findViewById(R.id.progress_bar);
        apps = getPackageManager().getInstalledApplications(0);
        progressBar.setMax(Math.max(1, apps.size()));
        handler.post(this::step);
    }

    private void step() {
        if (index < apps.size()) {
            ApplicationInfo app = apps.get(index++);
            progressText.setText(getString(R.string.junk_app_scanner_progress, app.loadLabel(getPackageManager())));
            progressBar.setProgress(index);
            handler.postDelayed(this::step, STEP_MILLIS);
        } else {
            AppScanResultActivity.startActivity(this, scene, removeFinishDeepLink());
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
