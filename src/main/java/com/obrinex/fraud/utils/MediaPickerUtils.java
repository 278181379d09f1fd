/*
 * Starts system activities for picking an image, taking a photo, choosing any file or recording
 * video, each guarded by runtime permission checks through PermissionUtils. Each method launches
 * the activity at once when the needed permissions are already held. Otherwise it requests them
 * and launches from the onGranted callback. The picked content comes back through the activity's
 * onActivityResult under the given requestCode. The ValueCallback is used here only to deliver
 * null when a permission is refused or the launch throws, which answers a WebView file chooser's
 * pending request with no file.
 */
package com.obrinex.fraud.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.blankj.utilcode.util.PermissionUtils;
import com.toast.compat.support.ToastUtils2;
import com.obrinex.fraud.LogHelper;

/**
 * Holds only static helpers and no fields, so calls share no state. Each call needs a live
 * Activity, which both shows the permission toast and receives the result.
 */
public class MediaPickerUtils {
    /**
     * Needs both storage permissions. With them it opens the gallery picker for external images;
     * without them it asks first and, on refusal, shows a toast and passes null to the callback.
     */
    public static void pickImage(Activity activity, int requestCode, ValueCallback<Uri[]> filePathCallback) {
        // isGranted with two permissions is true only when both are held, so holding just one of
        // them still goes through the request path.
        if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    LogHelper.Logger.d("YoYoConfig", "toAlbumSelectImage 获取权限成功");
                    try {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        activity.startActivityForResult(intent, requestCode);
                    } catch (Exception e) {
                        // A null callback is allowed and simply skipped. Otherwise it gets null so
                        // the caller is not left waiting for a result that will never arrive.
                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(null);
                        }
                    }
                }

                @Override
                public void onDenied() {
                    LogHelper.Logger.d("YoYoConfig", "toAlbumSelectImage 获取权限失败");
                    // The toast appears before the null result so the user sees why nothing was
                    // picked.
                    ToastUtils2.show(Toast.makeText(activity, "请开启权限", Toast.LENGTH_SHORT));
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(null);
                    }
                }
            }).request();
        } else {
            // Same launch as in onGranted, run directly because nothing has to be asked.
            LogHelper.Logger.d("YoYoConfig", "toAlbumSelectImage 权限已授予");
            try {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
            }
        }
    }

    /**
     * Asks for the camera permission first and only then for the two storage permissions, so the
     * user may see two prompts in turn. photoUri is passed to the camera app as the place to write
     * the photo.
     */
    public static void takePicture(Activity activity, Uri photoUri, int requestCode, ValueCallback<Uri[]> filePathCallback) {
        LogHelper.Logger.e("YoYoConfig", "takePicture requestCode: " + requestCode);
        // Four branches cover camera held or not, crossed with storage held or not. All four end
        // in the same capture intent, so any change to that intent must be made in each branch.
        if (!PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
            PermissionUtils.permission(Manifest.permission.CAMERA).callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                try {
                                    Intent intent = new Intent();
                                    // 指定开启系统相机的Action
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        // From Android N on, file URIs can't be handed to other
                                        // apps, so this read grant lets the camera app reach a
                                        // content URI passed as photoUri.
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    }
                                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // EXTRA_OUTPUT tells the camera app to save the full-size
                                    // photo at photoUri instead of returning only a thumbnail in
                                    // the result intent.
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                    activity.startActivityForResult(intent, requestCode);
                                } catch (Exception e) {
                                    // The inner try swallows anything the callback itself throws,
                                    // so a failure in the caller's callback never escapes the
                                    // permission callback.
                                    try {
                                        if (filePathCallback != null) {
                                            filePathCallback.onReceiveValue(null);
                                        }
                                    } catch (Exception x) {}
                                }
                            }

                            @Override
                            public void onDenied() {
                                // Reached when the camera was granted but storage was refused. The
                                // toast and null result end the request without opening the
                                // camera.
                                ToastUtils2.show(Toast.makeText(activity, "请开启权限", Toast.LENGTH_SHORT));
                                try {
                                    if (filePathCallback != null) {
                                        filePathCallback.onReceiveValue(null);
                                    }
                                } catch (Exception e) {}
                            }
                        }).request();
                    } else {
                        LogHelper.Logger.d("YoYoConfig", "takePicture 权限已授予");
                        try {
                            Intent intent = new Intent();
                            // 指定开启系统相机的Action
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            }
                            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                            activity.startActivityForResult(intent, requestCode);
                        } catch (Exception e) {
                            try {
                                if (filePathCallback != null) {
                                    filePathCallback.onReceiveValue(null);
                                }
                            } catch (Exception x) {}
                        }
                    }
                }

                @Override
                public void onDenied() {
                    // A refused camera permission stops here, so the storage permissions are never
                    // asked for in this case.
                    ToastUtils2.show(Toast.makeText(activity, "请开启权限", Toast.LENGTH_SHORT));
                    try {
                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(null);
                        }
                    } catch (Exception e) {}
                }
            }).request();
        } else {
            LogHelper.Logger.d("YoYoConfig", "takePicture 权限已授予");
            // The camera permission is already held, so only the storage pair may still need
            // asking before the capture intent is sent.
            if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        try {
                            Intent intent = new Intent();
                            // 指定开启系统相机的Action
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            }
                            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                            activity.startActivityForResult(intent, requestCode);
                        } catch (Exception e) {
                            try {
                                if (filePathCallback != null) {
                                    filePathCallback.onReceiveValue(null);
                                }
                            } catch (Exception x) {}
                        }
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils2.show(Toast.makeText(activity, "请开启权限", Toast.LENGTH_SHORT));
                        try {
                            if (filePathCallback != null) {
                                filePathCallback.onReceiveValue(null);
                            }
                        } catch (Exception e) {}
                    }
                }).request();
            } else {
                LogHelper.Logger.d("YoYoConfig", "takePicture 权限已授予");
                try {
                    Intent intent = new Intent();
                    // 指定开启系统相机的Action
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    activity.startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                    try {
                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(null);
                        }
                    } catch (Exception x) {}
                }
            }
        }
    }

    /**
     * Opens a chooser for content of any type once both storage permissions are held. A refusal or
     * a failed launch passes null to the callback, as in the other methods.
     */
    public static void selectFile(Activity activity, int requestCode, ValueCallback<Uri[]> filePathCallback) {
        LogHelper.Logger.e("YoYoConfig", "selectFile requestCode: " + requestCode);
        if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    LogHelper.Logger.d("YoYoConfig", "selectFile 获取权限成功");
                    try {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("*/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        // createChooser always shows the app chooser, even when the user has set a
                        // default handler for GET_CONTENT.
                        activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), requestCode);
                    } catch (Exception e) {
                        try {
                            if (filePathCallback != null) {
                                filePathCallback.onReceiveValue(null);
                            }
                        } catch (Exception x) {}
                    }
                }

                @Override
                public void onDenied() {
                    LogHelper.Logger.d("YoYoConfig", "selectFile 获取权限失败");
                    ToastUtils2.show(Toast.makeText(activity, "请开启权限", Toast.LENGTH_SHORT));
                    try {
                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(null);
                        }
                    } catch (Exception e) {}
                }
            }).request();
        } else {
            LogHelper.Logger.d("YoYoConfig", "selectFile 权限已授予");
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), requestCode);
            } catch (Exception e) {
                try {
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(null);
                    }
                } catch (Exception x) {}
            }
        }
    }

    /**
     * Only the camera permission is checked here, not storage, unlike takePicture. No output URI
     * is given, so the camera app picks where to save the video and reports its URI in the result
     * intent.
     */
    public static void recordVideo(Activity activity, int requestCode, ValueCallback<Uri[]> filePathCallback) {
        LogHelper.Logger.e("YoYoConfig", "recordVideo requestCode: " + requestCode);
        if (!PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
            PermissionUtils.permission(Manifest.permission.CAMERA).callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    LogHelper.Logger.d("YoYoConfig", "recordVideo 获取权限成功");
                    try {
                        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        // EXTRA_VIDEO_QUALITY 1 asks the camera app for high quality; 0 would ask
                        // for low quality.
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                        activity.startActivityForResult(intent, requestCode);
                    } catch (Exception e) {
                        try {
                            if (filePathCallback != null) {
                                filePathCallback.onReceiveValue(null);
                            }
                        } catch (Exception x) {}
                    }
                }

                @Override
                public void onDenied() {
                    LogHelper.Logger.d("YoYoConfig", "recordVideo 获取权限失败");
                    ToastUtils2.show(Toast.makeText(activity, "请开启权限", Toast.LENGTH_SHORT));
                    try {
                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(null);
                        }
                    } catch (Exception e) {}
                }
            }).request();
        } else {
            // Same launch as in onGranted, run directly because the camera permission is already
            // held.
            LogHelper.Logger.d("YoYoConfig", "recordVideo 权限已授予");
            try {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                try {
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(null);
                    }
                } catch (Exception x) {}
            }
        }
    }
}
