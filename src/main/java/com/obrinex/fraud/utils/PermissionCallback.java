/*
 * Callback exposing an int through getPermissionBefore and an acceptance hook.
 */
package com.obrinex.fraud.utils;

public interface PermissionCallback {
    int getPermissionBefore();

    void onPermissionAccept();

}
