package app.feed.addialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Transparent screen that carries a FeedAdDialog when no live web page can host it (the feed
 * shows it from the app context). It closes with its dialog; an interstitial that FeedAdDialog
 * hands on closes it from the ad's dismiss callback.
 */
public class InnerAdDialog extends Activity {
    private static final String KEY_TYPE = "ad_type";
    private static final String KEY_AD_ID = "ad_id";

    public static void show(Context context, int type, int adId) {
        Intent intent = new Intent(context, InnerAdDialog.class);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_AD_ID, adId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra(KEY_TYPE, 0);
        FeedAdDialog dialog = new FeedAdDialog(this, type, getIntent().getIntExtra(KEY_AD_ID, 0));
        if (dialog.alertDialog != null) {
            dialog.alertDialog.setOnDismissListener(d -> finish());
            dialog.show();
        } else if (type == 1) {
            // No native ad to show.
            finish();
        }
    }
}
