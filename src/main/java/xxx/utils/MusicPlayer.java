/*
 * Plays one audio file from the app's assets through a MediaPlayer. It tracks a stopped, playing
 * or paused state and reports state changes, completion and errors to a single listener.
 * setAssetPath must be called before play() creates a player. stop() releases the player, so the
 * next play() reopens whatever path is current. Losing audio focus pauses active playback and
 * remembers it, and regaining focus resumes it. Completion and errors both route through stop().
 */
package xxx.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class MusicPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private final AudioManager audioManager;

    private MediaPlayer mediaPlayer;

    private PlayerListener listener;

    // 0 = stopped, 1 = playing, 2 = paused
    private int state = 0;

    /**
     * This is set only when a focus loss pauses playback that was active. A track paused by the
     * caller therefore does not restart when focus returns.
     */
    private boolean resumeOnFocus;

    private String assetPath;

    /**
     * Other focus changes, such as ducking, match no case and are ignored.
     */
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (resumeOnFocus) {
                        play();
                        resumeOnFocus = false;
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (isPlaying()) {
                        pause();
                        resumeOnFocus = true;
                    }
                    break;
            }
        }
    };
    private final Context context;

    public MusicPlayer(Context context) {
        this.context = context;
        // Focus is requested here and again whenever play() builds a new player; stop() abandons
        // it. With no AudioManager, no focus callbacks arrive.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    /**
     * The asset path is read only when a new player is built. A path set while a player exists
     * takes effect only after stop().
     */
    public void play() {
        if (mediaPlayer == null) {
            mediaPlayer = com.media.player.core.MediaPlayerFactory.create();

            try {
                AssetManager assetManager = context.getAssets();
                // A missing asset throws here and is handled by the catch below.
                AssetFileDescriptor afd = assetManager.openFd(this.assetPath);
                try {
                    mediaPlayer.setDataSource(
                            afd.getFileDescriptor(),
                            afd.getStartOffset(),
                            afd.getLength()
                    );
                } finally {
                    // The descriptor can be closed once setDataSource returns, because MediaPlayer
                    // holds its own reference to the file.
                    afd.close();
                }
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.prepare();
                if (audioManager != null) {
                    audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                }
                mediaPlayer.start();
            } catch (Exception e) {
                // On any failure the listener is notified, and the partly set-up player is
                // released and cleared so the next play() starts over. The state is left
                // unchanged.
                notifyError(e.getMessage());
                mediaPlayer.release();
                mediaPlayer = null;
                return;
            }
        } else {
            // Resuming from pause reuses the prepared player without requesting focus again.
            mediaPlayer.start();
        }
        // Reached only after a successful start. A repeated play() while already playing reports
        // nothing, because setState drops duplicates.
        setState(1);
    }

    public void pause() {
        if (mediaPlayer == null) {
            return;
        }

        mediaPlayer.pause();
        setState(2);
    }

    /**
     * Focus is abandoned even when there is no player. The state returns to 0 only when a player
     * was actually released.
     */
    public void stop() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
        if (mediaPlayer == null) {
            return;
        }

        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
        setState(0);
    }

    /**
     * MediaPlayer.isPlaying can throw in some player states, so any exception is treated as not
     * playing.
     */
    public boolean isPlaying() {
        try {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stop();
        if (listener != null) {
            listener.onPlaybackCompleted();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stop();
        notifyError(what + "");
        return true;
    }

    private void setState(int state) {
        // Only real changes reach onStateChanged.
        if (state == this.state) {
            return;
        }
        this.state = state;
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    private void notifyError(String msg) {
        if (this.listener != null) {
            this.listener.onPlaybackError(msg);
        }
    }

    /**
     * onStateChanged receives 0 for stopped, 1 for playing and 2 for paused.
     */
    public interface PlayerListener {

        void onPlaybackCompleted();

        void onStateChanged(int status);

        void onPlaybackError(String msg);
    }
}
