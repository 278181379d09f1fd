/*
 * Debug screen with one button that turns log capture on and off through the LogcatManager
 * instance. On API 23 and above it asks for external storage read and write permissions when
 * created.
 */
package dramerix.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.yoctsxi.axkc.R;

import androidx.appcompat.app.AppCompatActivity;

import com.obrinex.fraud.LogcatManager;

public class LogcatActivity extends AppCompatActivity {
    private boolean capturing;
    private Button captureButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logcat);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.requestPermissions(new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    100);
        }

        captureButton = findViewById(R.id.btn_logcat);
        // The null check stops onCreate from crashing if the layout has no btn_logcat.
        if (captureButton != null) {
            captureButton.setOnClickListener(this::toggleCapture);
        }
    }

    private void toggleCapture(View btn) {
        // capturing starts false, so the first tap starts capture. The flag tracks the manager
        // only through this button.
        if (!capturing) {
            capturing = true;
            LogcatManager.getInstance(this).start(this);
        } else {
            LogcatManager.getInstance(this).stop();
            capturing = false;
        }
        // While capturing, the label says tap to stop capturing logs; otherwise it says tap to
        // start.
        captureButton.setText(capturing ? "点击停止抓log":"点击开始抓log");
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LogcatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
