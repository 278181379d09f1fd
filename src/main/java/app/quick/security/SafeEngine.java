package app.quick.security;

import android.content.Context;

import app.quick.security.callback.ScanCallback;
import app.quick.security.engine.DefaultScanEngine;
import app.quick.security.engine.ScanEngine;
import dramerix.a.quick.security.options.ScanParams;

import com.dalrevex.clearmaster.utils.LogUtils2;

import java.util.List;

/**
 * 安全检测引擎
 */
public class SafeEngine {
    private static final String TAG = "SafeEngine";

    /**
     * 扫描引擎
     */
    private ScanEngine engine;

    private SafeEngine(Context context, InitCallback initCallback) {
        try {
            PrivacyContext.getInstance().init(context);
            LogUtils2.logDebug(TAG, "init SafeEngine");
            engine = new DefaultScanEngine();
            if (initCallback != null) {
                initCallback.onInitSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (initCallback != null) {
                initCallback.onInitFailed();
            }
        }
    }

    /**
     * 创建实例
     */
    public static SafeEngine create(Context context, InitCallback initCallback) {
        return new SafeEngine(context, initCallback);
    }


    /**
     * 启动检测 传入包名信息 列表
     */
    public void scanPackages(List<String> paths, ScanCallback callback) {
        engine.start(new ScanParams()
                .setContext(PrivacyContext.getInstance().getContext())
                .setHelper(callback)
                .setPaths(paths));
    }


}
