/*
 * Wraps a fraud app blacklist together with a server timestamp. The list either comes directly or
 * is decoded once, on the first getAppBlacklist call, from an encoded compressed string through
 * gunzip, character remapping, NativeLib.d and Gson.
 */
package com.obrinex.fraud.bean;

import android.text.TextUtils;

import com.android.nativelib.NativeLib;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.obrinex.fraud.InitApp;
import dramerix.networktest.bean.AppBlackBean;
import com.obrinex.fraud.LogHelper.LogUtils;
import com.obrinex.fraud.utils.GzipUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 诈骗软件 黑名单
 */
public class BlackAppListBean implements Serializable {
    /**
     * 黑名单数据
     */
    private List<AppBlackBean> appBlacklist;
    /**
     * 服务器时间戳
     */
    private long systemTime;

    /**
     * Holds the encoded list until getAppBlacklist consumes it, and is null after that call.
     */
    private String encrypt_compress_resp_data = null;

    public List<AppBlackBean> getAppBlacklist() {
        // Skips decoding if a list is already present or the string is empty, so a list set
        // through setAppBlacklist hides any encoded data.
        if (appBlacklist == null && !TextUtils.isEmpty(encrypt_compress_resp_data)) {
            try {
                String uncompressData = GzipUtils.decompressString(encrypt_compress_resp_data);
                if (uncompressData != null) {
                    //解密前将 + 转为 -，/ 转为 _
                    uncompressData = uncompressData.replaceAll("\\+", "-").replaceAll("/", "_");
                    String data = NativeLib.d(InitApp.getAppContext(), uncompressData, 1);
                    LogUtils.info("BlackAppListBean", "uncompressData = " + data);
                    // The anonymous TypeToken keeps the element type List<AppBlackBean>. A plain
                    // List.class would give Gson no element type to build AppBlackBean items from.
                    appBlacklist = GsonUtils.fromJson(data, new TypeToken<List<AppBlackBean>>() {
                    }.getType());
                    encrypt_compress_resp_data = null;
                } else {
                    LogUtils.info("BlackAppListBean", "uncompressData is null");
                }
            } catch (Exception e) {
                LogUtils.error("BlackAppListBean", "uncompressData Exception " + e);
            }
            // Reached after success, a null gunzip result or an exception. A failed decode
            // therefore returns null now and is not retried.
            encrypt_compress_resp_data = null;
        }
        return appBlacklist;
    }

    public void setAppBlacklist(List<AppBlackBean> appBlacklist) {
        this.appBlacklist = appBlacklist;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public String getEncrypt_compress_resp_data() {
        return encrypt_compress_resp_data;
    }

    public void setEncrypt_compress_resp_data(String encrypt_compress_resp_data) {
        this.encrypt_compress_resp_data = encrypt_compress_resp_data;
    }

    /**
     * Reads the field directly, so before getAppBlacklist is called it shows null even when
     * encoded data is waiting.
     */
    @Override
    public String toString() {
        return "timeStamp = " + systemTime + ", appBlacklist = " + appBlacklist;
    }
}
