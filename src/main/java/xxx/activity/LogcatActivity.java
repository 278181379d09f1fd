package xxx.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.yoctsxi.axkc.R;

import androidx.appcompat.app.AppCompatActivity;

import com.obrinex.fraud.log.LogcatManager;

public class LogcatActivity extends AppCompatActivity {

    private Button toggleButton;
    private boolean isCapturing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logcat);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
        }
        toggleButton = findViewById(R.id.btn_logcat);
        if (toggleButton != null) {
            toggleButton.setOnClickListener(this::onToggleClick);
        }
    }

    private void onToggleClick(View v) {
        if (!isCapturing) {
            isCapturing = true;
            LogcatManager.getInstance(this).startCapture(LogcatActivity.this);
        } else {
            LogcatManager.getInstance(this).stopCapture();
            isCapturing = false;
        }
        toggleButton.setText(isCapturing ? "点击停止抓log" : "点击开始抓log");
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LogcatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
