package dramerix.activity;

import androidx.appcompat.app.AppCompatActivity;

import dramerix.receiver.HomeKeyReceiver;

/**
 * Base screen that can listen for the Home key: setHomeKeyClickListener registers a
 * HomeKeyReceiver while a listener is set; it is unregistered with null or when the screen is
 * destroyed.
 */
public class BaseHomeKeyReceiverActivity extends AppCompatActivity {
    private HomeKeyReceiver homeKeyReceiver;
    private HomeKeyReceiver.HomeKeyListener homeKeyListener;

    public void setHomeKeyClickListener(HomeKeyReceiver.HomeKeyListener listener) {
        homeKeyListener = listener;
        if (listener == null) {
            unregisterHomeKeyReceiver();
        } else if (homeKeyReceiver == null) {
            homeKeyReceiver = new HomeKeyReceiver(() -> {
                if (homeKeyListener != null) {
                    homeKeyListener.onClickHomeKey();
                }
            });
            homeKeyReceiver.register(this);
        }
    }

    private void unregisterHomeKeyReceiver() {
        if (homeKeyReceiver != null) {
            homeKeyReceiver.unregister(this);
            homeKeyReceiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        unregisterHomeKeyReceiver();
        super.onDestroy();
    }
}
