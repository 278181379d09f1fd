// Stand-in for com.mediaplayer.core.factory.MediaPlayerFactory (a private media library, not published): hands out a
// platform MediaPlayer.
package com.mediaplayer.core.factory;

import android.media.MediaPlayer;

public class MediaPlayerFactory {
    public static MediaPlayer create() {
        return new MediaPlayer();
    }
}
