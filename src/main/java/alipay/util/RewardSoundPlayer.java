package alipay.util;

import android.media.MediaPlayer;
import android.yoctsxi.axkc.R;

import com.system.api.proxy.NotificationHideState;
import com.obrinex.fraud.InitApp;

/**
 * Holds at most one player at a time.
 */
public class RewardSoundPlayer {
    private static MediaPlayer mediaPlayer;

    public static void playSound(int awardType) {
        try {
            // The previous sound is released before a new one starts, so sounds never overlap or
            // leak players.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // Only types 1 and 2 have sounds. Any other type leaves no player and plays nothing.
            if (awardType == 1) {
                mediaPlayer = NotificationHideState.createMediaPlayer(InitApp.getAppContext(), R.raw.alipay_audio_coin);
            } else if (awardType == 2) {
                mediaPlayer = NotificationHideState.createMediaPlayer(InitApp.getAppContext(), R.raw.alipay_audio_lucky_money_come_in);
            }
            if (mediaPlayer != null) {
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                    }
                });
                mediaPlayer.start();
            }
        } catch (Exception ex) {
            // playback failures are ignored
        }
    }
}
