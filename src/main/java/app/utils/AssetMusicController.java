package app.utils;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

/**
 * 背景音乐控制
 */
public class AssetMusicController {

    private final String[] musicFiles;
    private final MusicPlayer player;
    private int currentIndex = -1;

    public AssetMusicController(Context context) {
        player = new MusicPlayer(context);
        musicFiles = AssetLister.listAssets(context, "music");
        Log.d("AssetMusicController", "AssetMusicController: mMusicFileNames = " + Arrays.toString(musicFiles));
    }

    /**
     * 设置音乐回调监听
     */
    public void setListener(MusicPlayer.PlaybackListener listener) {
        player.setPlaybackListener(listener);
    }

    /**
     * 获取当前播放的音乐位置
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * 获取音乐播放器
     */
    public MusicPlayer getPlayer() {
        return player;
    }

    /**
     * 音乐顺序播放
     *
     * @param offset 相对当前位置的偏移，首次播放时忽略，越界时循环
     */
    public void playRelative(int offset) {
        if (musicFiles != null && musicFiles.length != 0) {
            if (currentIndex < 0) {
                currentIndex = 0;
            } else {
                currentIndex += offset;
            }

            if (currentIndex < 0) {
                currentIndex = musicFiles.length - 1;
            } else if (currentIndex >= musicFiles.length) {
                currentIndex = 0;
            }
            player.stop();
            String s = "music/" + musicFiles[currentIndex];
            Log.d("AssetMusicController", "play: " + s);
            player.setAssetPath(s);
            player.play();
        }
    }
}
