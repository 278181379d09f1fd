/*
 * Steps through the audio files listed under the "music" assets folder and hands each chosen path
 * to the single MusicPlayer it owns. Moving past either end of the list wraps around. Callers
 * attach playback listeners and read the current position through this controller.
 */
package xxx.utils;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class AssetMusicController {

    private final MusicPlayer musicPlayer;

    private final String[] musicFileNames;

    /**
     * A value of -1 means no track has been chosen yet, so the first skipTrack call always starts
     * at index 0, whatever skipCount is.
     */
    private int currentIndex = -1;


    public AssetMusicController(Context context){
        musicPlayer = new MusicPlayer(context);
        musicFileNames = AssetUtils.listAssets(context, "music");
        Log.d("AssetMusicController", "AssetMusicController: mMusicFileNames = " + Arrays.toString(musicFileNames));
    }

    public void setPlayerListener(MusicPlayer.PlayerListener listener) {
        musicPlayer.setListener(listener);
    }


    public int getCurrentIndex() {
        return currentIndex;
    }


    public MusicPlayer getMusicPlayer() {
        return musicPlayer;
    }

    /**
     * With 3 files at index 2, a skipCount of 1 gives 3, which wraps to 0, and -1 from index 0
     * wraps to 2. Overshoot resets to 0 or to the last index rather than wrapping modulo the
     * length, so skipCount 5 from index 2 lands on 0.
     */
    public void skipTrack(int skipCount) {
        if (musicFileNames == null || musicFileNames.length == 0) return;
        if (currentIndex < 0) {
            currentIndex = 0;
        } else {
            currentIndex += skipCount;
        }
        if (currentIndex < 0) {
            currentIndex = musicFileNames.length - 1;
        } else if (currentIndex >= musicFileNames.length) {
            currentIndex = 0;
        }
        // stop() releases the current MediaPlayer, which makes play() build a new one from the new
        // path. Without this step, play() would simply resume the old track.
        musicPlayer.stop();
        String assetsPath = "music/" + musicFileNames[currentIndex];
        Log.d("AssetMusicController", "play: " + assetsPath);
        musicPlayer.setAssetPath(assetsPath);
        musicPlayer.play();
    }
}
