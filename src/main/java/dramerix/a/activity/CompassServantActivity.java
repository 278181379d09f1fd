/*
 * Shows a sound level on CompassServantView. While the activity is resumed and permissions are
 * granted, it records audio to a file and polls the recorder's amplitude every 100 ms on the main
 * thread. Each sample is turned into decibels with 20·log10, passed through DecibelUtil.calibrate
 * and set as the pointer value. Microphone and storage permissions are asked one after another, at
 * most once per activity instance, and onPause stops polling and calls recorder.delete().
 */
package dramerix.a.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.yoctsxi.axkc.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import dramerix.utils.record.AudioRecorder;
import dramerix.utils.record.DecibelUtil;
import dramerix.utils.record.RecordFileUtil;
import dramerix.view.CompassServantView;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.google.android.material.appbar.MaterialToolbar;
import com.obrinex.fraud.utils.ToastUtils3;

import java.io.File;
import java.util.Objects;

public class CompassServantActivity extends AppCompatActivity {

    private CompassServantView servantView;

    private MaterialToolbar toolbar;

    private AudioRecorder recorder;

    /**
     * Last raw amplitude read; the first sample replaces the initial value before it is ever used.
     */
    private float lastAmplitude = 10000f;

    private Handler handler;

    private final String logTag = "CompassServantActivity";

    /**
     * Ensures the permission chain runs only once per instance even though onResume repeats.
     */
    private boolean permissionsRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass_servant);
        servantView = findViewById(R.id.compass_servant);
        toolbar = findViewById(R.id.toolBar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        Objects.requireNonNull(supportActionBar).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        initServantView();
        initRecorder();
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    private void requestPermissions() {
        requestPermissionsFrom(new String[]{PermissionConstants.MICROPHONE, PermissionConstants.STORAGE}, 0);
    }

    private boolean hasPermissions() { // 检查麦克风权限、存储权限
        return PermissionUtils.isGranted(PermissionConstants.MICROPHONE, PermissionConstants.STORAGE);
    }

    protected void initServantView() {
        servantView.setServantListener(CompassServantActivity::onServantTriggered);
        // The pointer starts at 0 until the first valid sample arrives.
        servantView.setPointerDecibel(0);
    }

    private static void onServantTriggered() {
    }

    protected void initRecorder() {
        recorder = new AudioRecorder();  // 创建
        handler = new Handler(getMainLooper()) {  // 在主线程定时刷新分贝显示
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // If another 4097 message is already queued, a second polling chain exists, so
                // this one exits and only one 100 ms loop stays alive.
                if (hasMessages(4097)) {
                    return;
                }
                lastAmplitude = recorder.getAmplitude();
                // Zero is excluded because log10(0) is negative infinity. For example, an
                // amplitude of 1000 gives 20·log10(1000) = 60 before calibration.
                if (lastAmplitude > 0 && lastAmplitude < 1000000) {
                    float db = DecibelUtil.calibrate((float) Math.log10(lastAmplitude) * 20.0F);
                    servantView.setPointerDecibel((int) db);
                }
                // Re-arms itself, so polling continues until onPause or onDestroy removes the
                // message.
                handler.sendEmptyMessageDelayed(4097, 100);
            }
        };
    }

    private void scheduleSample() {
        handler.sendEmptyMessageDelayed(4097, 100);
    }

    public void startRecord(File file) {
        try {
            recorder.prepare(file);  // 准备录音文件
            // Polling begins only after a successful start; a false result or any exception shows
            // a toast and no samples are taken.
            if (recorder.start()) {  // 开始录制
                scheduleSample();
            } else {
                ToastUtils3.showShort("启动录音失败");
            }
        } catch (Exception e) {
            ToastUtils3.showShort("录音机已被占用或录音权限被禁止");
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume with permissions granted creates a file and starts recording again; onPause
        // undoes this by removing the polling message and calling recorder.delete().
        if (hasPermissions()) {
            File file = RecordFileUtil.createFile("");
            Log.d(logTag, "file =" + file.getAbsolutePath());
            startRecord(file);
        } else if (!permissionsRequested) {
            permissionsRequested = true;
            requestPermissions();
            Log.d(logTag, ": requestPermissionTest");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeMessages(4097);
        recorder.delete();
    }

    @Override
    protected void onDestroy() {
        handler.removeMessages(4097);
        recorder.delete();
        super.onDestroy();
    }


    private void requestPermissionsFrom(String[] permissions, int index) {
        // Walks the array recursively by index. Each result, granted or denied, moves on to the
        // next entry, and an index past the end or an empty entry ends the chain. For MICROPHONE
        // then STORAGE, it asks for the microphone, then storage, then stops at index 2.
        String permission = permissions != null && permissions.length > index ? permissions[index] : null;
        if (!TextUtils.isEmpty(permission)) {
            if (!PermissionUtils.isGranted(PermissionConstants.getPermissions(permission))) {
                String finalPermission = permission;
                PermissionUtils.permission(permission).callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        Log.d(logTag, finalPermission + " onGranted");
                        requestPermissionsFrom(permissions, index + 1);
                    }

                    @Override
                    public void onDenied() {
                        Log.d(logTag, finalPermission + " onDenied");
                        requestPermissionsFrom(permissions, index + 1);
                    }
                }).request();
            } else {
                // Entries that are already granted skip the request and go straight to the next
                // index.
                Log.d(logTag, permission + " is onDenied");
                requestPermissionsFrom(permissions, index + 1);
            }
        }
    }
}
