/*
 * Base for file-cleaning screens: it listens for the app's file-action broadcasts and passes each
 * one to a ScanPresenter built on the ScanResultHolder instance. The presenter gets this activity
 * through onResult. The list refresh and cleanFinish callbacks are empty here, and subclasses may
 * override the ones they display. The receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package dramerix.a.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import cleaner.data.ScanResultHolder;
import app.presenter.CleanContract;
import app.presenter.ScanPresenter;

import com.dalrevex.clearmaster.utils.garbage.GarbageBean;
import com.dalrevex.common.bean.FileInfo;
import com.dalrevex.common.cache.ApkGroupData;
import com.dalrevex.common.cache.RedundancyGroupData;

import java.util.ArrayList;
import java.util.List;

/**
 * 接收文件相关广播并交给 presenter 处理
 */
public abstract class BaseFileActivity extends BaseActivity implements CleanContract.CleanView2 {
    protected CleanContract.ActionCallback presenter;
    protected FileActionReceiver actionReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionReceiver = new FileActionReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.yoctsxi.axkc.intent.LARGE_FILE");
        intentFilter.addAction("android.yoctsxi.axkc.intent.REDUNDANCY");
        intentFilter.addAction("android.yoctsxi.axkc.intent.PHOTO");
        intentFilter.addAction("android.yoctsxi.axkc.intent.APP");
        intentFilter.addAction("android.yoctsxi.axkc.intent.CLEAN");
        intentFilter.addAction("android.yoctsxi.axkc.intent.LARGE_PART_FILE");
        // On API 33 and later the exported flag is passed explicitly; RECEIVER_NOT_EXPORTED means
        // only broadcasts from this app reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(actionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(actionReceiver, intentFilter);
        }
        // The presenter is created after registration, but broadcasts to this receiver are
        // dispatched on the main thread, which is busy with onCreate, so onReceive runs only after
        // presenter is set.
        presenter = new ScanPresenter(ScanResultHolder.getInstance());
        presenter.onResult(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(actionReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The theme broadcast handled in BaseActivity simply finishes these screens.
     */
    @Override
    protected void finishScreen() {
        finish();
    }

    @Override
    public void refreshLargeFileList(List<FileInfo> list) {

    }

    @Override
    public void refreshApkList(List<ApkGroupData> listData) {

    }

    @Override
    public void refreshShortVideoList(ArrayList<GarbageBean> list) {

    }

    @Override
    public void refreshRedundancyList(List<RedundancyGroupData> list) {

    }

    @Override
    public void cleanFinish(long size) {

    }


    final class FileActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action are dropped; the event extra itself may still be null and
            // is passed on as is.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String event = intent.getStringExtra("event");
            // Only the CLEAN action carries a size. Every other action forwards 0, and so does a
            // CLEAN intent that has no clean_size extra.
            long cleanSize = 0;
            if ("android.yoctsxi.axkc.intent.CLEAN".equals(intent.getAction())) {
                cleanSize = intent.getLongExtra("clean_size", 0);
            }
            presenter.onFileAction(intent.getAction(),
                    event, cleanSize,"");
        }
    }
}
