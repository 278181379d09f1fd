// Stand-in for the private library class com.system.api.proxy.NotificationHideState (not
// published): makes a MediaPlayer for a raw sound resource.
package com.system.api.proxy;

import android.content.Context;
import android.media.MediaPlayer;

public class NotificationHideState {
    public static MediaPlayer createMediaPlayer(Context context, int resId) {
        return MediaPlayer.create(context, resId);
    }
}
