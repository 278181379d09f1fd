/*
 * Plays one asset file through a MediaPlayer that is created lazily, and tracks a stopped, playing
 * or paused state, reporting state changes, errors and completion to one optional listener. play()
 * builds and prepares the player from the asset path on its first call, so setAssetPath must be
 * called first; later calls only resume it. stop() releases the player, so the next play()
 * rebuilds it from the start of the file. An audio-focus listener pauses playback when focus is
 * lost and resumes it when focus returns. Completion and errors from the MediaPlayer both go
 * through stop() before the listener is told.
 */
package app.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class MusicPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener
{

    /**
     * The player is currently playing music.
     */
    public static final int STATE_PLAYING = 1;
    /**
     * The player is paused.
     */
    public static final int STATE_PAUSING = 2;
    /**
     * The player is stopped.
     */
    public static final int STATE_STOPPED = 0;
    private final Context context;
    private final AudioManager audioManager;
    private String assetPath;
    /**
     * Starts as stopped, so a first successful play() always reports a change to the listener.
     */
    private int state = STATE_STOPPED;
    private PlaybackListener listener;
    private MediaPlayer mediaPlayer;
    /**
     * Set only when a focus loss interrupted active playback, so a track the user paused is not
     * restarted when focus comes back.
     */
    private boolean resumeOnFocus;
    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener()
    {
        @Override
        public void onAudioFocusChange(int focusChange)
        {
            switch (focusChange)
            {
                // Transient and permanent loss are handled alike: pause and remember to resume;
                // other focus codes, such as ducking, are ignored.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (isPlaying())
                    {
                        pause();
                        resumeOnFocus = true;
                    }
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (resumeOnFocus)
                    {
                        play();
                        resumeOnFocus = false;
                    }
                    break;
            }
        }
    };

    public MusicPlayer(Context context)
    {
        this.context = context;
        audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null)
        {
            // Focus is requested here, and again whenever play() builds a new player.
            audioManager.requestAudioFocus(focusListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public void setAssetPath(String assetPath)
    {
        this.assetPath = assetPath;
    }

    public void play()
    {
        if (mediaPlayer == null)
        {
            // Reached only when no player exists, which is the first call or the first call after
            // stop() or a failed setup.
            mediaPlayer = com.mediaplayer.core.factory.MediaPlayerFactory.create();
            try
            {
                AssetFileDescriptor descriptor = context.getAssets()
                        .openFd(assetPath);

                try
                {
                    mediaPlayer.setDataSource(descriptor.getFileDescriptor(),
                            descriptor.getStartOffset(), descriptor.getLength());
                } finally
                {
                    // Closed in finally, so the descriptor is released even when setDataSource
                    // throws.
                    descriptor.close();
                }

                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnErrorListener(this);

                mediaPlayer.prepare();
                if (audioManager != null)
                {
                    audioManager.requestAudioFocus(focusListener,
                            AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                }
                mediaPlayer.start();
            } catch (Exception e)
            {
                notifyError(e.getMessage());
                mediaPlayer.release();
                mediaPlayer = null;
                return;
            }
        } else
        {
            // Resumes a paused player from its current position.
            mediaPlayer.start();
        }

        updateState(STATE_PLAYING);
    }

    public void pause()
    {
        if (mediaPlayer == null)
        {
            return;
        }

        mediaPlayer.pause();
        // Focus is kept while paused, so the focus listener can still resume playback.
        updateState(STATE_PAUSING);
    }

    public void stop()
    {
        if (audioManager != null)
        {
            // Focus is abandoned even when there is no player to stop.
            audioManager.abandonAudioFocus(focusListener);
        }
        if (mediaPlayer == null)
        {
            return;
        }

        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
        // The state reaches stopped only when a player existed; with no player the state is left
        // as it was.
        updateState(STATE_STOPPED);
    }

    public boolean isPlaying()
    {
        try
        {
            // MediaPlayer.isPlaying can throw when the player is in an invalid state; that case is
            // reported as not playing.
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer)
    {
        // The player is released and the stopped state is reported before the listener hears of
        // completion, so a later play() restarts the file.
        stop();
        if (listener != null)
        {
            listener.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra)
    {
        stop();
        // Only the numeric what code reaches the listener, as text such as "1"; extra is dropped.
        notifyError(what + "");
        // Returning true marks the error as handled, so the MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    private void updateState(int newState)
    {
        // Repeated states are not reported again; for example, a second pause() gives no callback.
        if (newState == state)
        {
            return;
        }

        state = newState;

        if (listener != null)
        {
            listener.onStateChanged(newState);
        }
    }

    public void setPlaybackListener(PlaybackListener listener)
    {
        this.listener = listener;
    }

    private void notifyError(String errorMessage)
    {
        if (listener != null)
        {
            listener.onError(errorMessage);
        }
    }

    public interface PlaybackListener
    {
        void onStateChanged(int state);

        void onError(String errorMessage);

        void onCompletion();
    }
}
