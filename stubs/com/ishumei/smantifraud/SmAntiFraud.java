// Stand-in for the Shumei anti-fraud SDK (com.ishumei.smantifraud; native, not served). Its
// device fingerprint comes from native code and its server, so this plain stand-in makes no id:
// create() only keeps the options, the server-id callback is never called and getDeviceId()
// answers an empty string.
package com.ishumei.smantifraud;

import android.content.Context;

public class SmAntiFraud {

    public enum EncryptVer {
        V2, V3
    }

    public interface IServerSmidCallback {
        void onSuccess(String deviceId);

        void onError(int code);
    }

    public static class SmOption {
        private String organization;
        private String appId;
        private String publicKey;
        private EncryptVer encryptVer;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setEncryptVer(EncryptVer encryptVer) {
            this.encryptVer = encryptVer;
        }
    }

    private static SmOption option;

    public static void create(Context context, SmOption smOption) {
        option = smOption;
    }

    public static void registerServerIdCallback(IServerSmidCallback callback) {
    }

    public static String getDeviceId() {
        return "";
    }
}
