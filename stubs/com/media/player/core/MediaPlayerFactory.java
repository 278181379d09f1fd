// Stand-in for com.media.player.core.MediaPlayerFactory (a private media library, not published): hands out a
// platform MediaPlayer.
package com.media.player.core;

import android.media.MediaPlayer;

public class MediaPlayerFactory {
    public static MediaPlayer create() {
        return new MediaPlayer();
    }
}
