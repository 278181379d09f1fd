// Stand-in for ByteDance's LuckyCat (pangrowth reward) SDK: not the real SDK. Called members only;
// no red packets, no login, no monitoring server.
package com.bytedance.pangrowthsdk.luckycat.api.basic;

public interface ITTWebviewV2 {
    boolean isTTwebview();
}
