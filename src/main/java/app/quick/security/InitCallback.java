package app.quick.security;

/**
 * 初始化结果回调
 */
public interface InitCallback {

    /**
     * 初始化失败
     */
    void onInitFailed();

    /**
     * 初始化成功
     */
    void onInitSuccess();
}
