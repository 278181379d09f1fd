package dramerix.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * Base of the ad cover pages. When the Home key leaves such a page it is brought back
 * ("refreshed") as long as a refresh rule set by setRefreshParams still has times left.
 */
public class BaseRefreshActivity extends BaseHomeKeyReceiverActivity {
    /** Times left per rule; a rule counts only when its condition is set. */
    private int refreshTimesLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHomeKeyClickListener(this::refreshCover);
    }

    /** Adds a refresh rule: a condition (0 = off), the exposure time to report, how many times. */
    protected void setRefreshParams(int condition, int exposureTime, int times) {
        if (condition > 0 && times > 0) {
            refreshTimesLeft += times;
        }
    }

    protected boolean canRefresh() {
        return refreshTimesLeft > 0;
    }

    /** Brings the page back to the front and uses up one refresh. */
    protected void refreshCover() {
        if (!canRefresh()) {
            return;
        }
        refreshTimesLeft--;
        Intent intent = new Intent(this, getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /** Ends refreshing: the page is being closed for good. */
    protected void closeAdPage() {
        refreshTimesLeft = 0;
    }

    protected void dispatchFocusChange(boolean hasFocus) {
        onWindowFocusChanged(hasFocus);
    }
}
