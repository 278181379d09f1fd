package dramerix.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.obrinex.fraud.utils.OpenUtils;

/**
 * Base of the tool and result screens. A screen may be started with a "finishDeepLink" extra: a
 * link to open when the screen finishes. A screen that handles the link itself takes it with
 * removeFinishDeepLink(); a link still in the intent is opened when the screen finishes.
 */
public class BaseFinishIntentActivity extends BaseHomeKeyReceiverActivity {
    public static final String KEY_FINISH_DEEP_LINK = "finishDeepLink";

    /** Takes the finish link out of the intent, so it is not opened on finish; null when none. */
    public String removeFinishDeepLink() {
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }
        String link = intent.getStringExtra(KEY_FINISH_DEEP_LINK);
        intent.removeExtra(KEY_FINISH_DEEP_LINK);
        return link;
    }

    @Override
    public void finish() {
        String link = removeFinishDeepLink();
        super.finish();
        openFinishDeepLink(link);
    }

    @Override
    public void finishAndRemoveTask() {
        String link = removeFinishDeepLink();
        super.finishAndRemoveTask();
        openFinishDeepLink(link);
    }

    private void openFinishDeepLink(String link) {
        if (!TextUtils.isEmpty(link)) {
            OpenUtils.openUrl(getApplicationContext(), link);
        }
    }
}
