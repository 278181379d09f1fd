package app.quick.security;

import android.content.Context;
import android.net.Uri;

/**
 * 安全检测上下文环境
 * context
 */
public class PrivacyContext {

    /**
     * 上下文环境
     */
    private Context context;

    /**
     * 保留字段
     */
    private final boolean initialized = false;

    public PrivacyContext() {

    }


    private static class InstanceHolder {
        private static final PrivacyContext INSTANCE = new PrivacyContext();
    }


    public static PrivacyContext getInstance() {
        return PrivacyContext.InstanceHolder.INSTANCE;
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }


    public Context getContext() {
        return context;
    }


    public Uri getProviderUri() {
        return Uri.parse("content://" + this.context.getPackageName() + ".provider.privacy/privacycaches");
    }


}
