/*
 * Holds a lazily created singleton whose init prepares the preference store, starts an IP refresh
 * and stores an app id and key taken from one underscore-joined string.
 */
package com.vallaria.yoyoplat.ad;

import android.content.Context;

import com.vallaria.yoyoplat.api.AppConfig;
import com.vallaria.yoyoplat.util.IpFetcher;
import com.vallaria.yoyoplat.util.SpUtil;
import com.vallaria.yoyoplat.util.StringUtils2;

/**
 * SDK初始化配置管理器
 */
public class SdkInitializer {
 private static SdkInitializer instance;
 /**
 * 获取单例实例
 */
 public static SdkInitializer getInstance() {
 if (instance == null) {
 synchronized (SdkInitializer.class) {
 if (instance == null) {
 instance = new SdkInitializer();
 }
 }
 }
 return instance;
 }
 /**
 * 初始化SDK
 * @param context 应用上下文
 * @param appKey 应用密钥 (格式 appId_appKey)
 */
 public void init(Context context, String appKey) {
 // 初始化SP工具
 SpUtil.init(context);
 IpFetcher.refreshIpAsync(context); 
 // 解析并保存appKey
 if (!AppConfig.initialized)
 if (!StringUtils2.isNullOrEmpty(appKey) && appKey.contains("_")) {
 // The limit of -1 keeps trailing empty parts, so "abc_" stores key "", and "a_b_c" stores only a
 // and b.
 String[] keys = appKey.split("_", -1);
 AppConfig.appId = keys[0];
 AppConfig.appKey = keys[1];
 }
 }
}
