/*
 * Forwards the intent that launched it to ActivityRouter and then finishes at once, without
 * animation, so it never stays on screen. The static helper builds the matching VIEW intent from a
 * deep link plus a refer value.
 */
package app.router;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.yoctsxi.axkc.R;

import com.dalrevex.clearmaster.utils.LogUtils2;

public class DeepLinkActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deep_link);
        // The finally block ensures the activity closes even when routing throws.
        try {
            Intent intent = getIntent();
            if (intent!=null){
                intent.getType();
                ActivityRouter.getInstance().open(this, intent);
            }
        } catch (Exception e) {
            LogUtils2.logError(getClass().getSimpleName(), "router.open error is " + e.getMessage());
        } finally {
            // Zero transition resources suppress the open and close animation of this short-lived
            // screen.
            overridePendingTransition(0, 0);
            finish();
        }
    }

    public static Intent getIntent(String deepLink, String refer) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(deepLink);
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter("refer", refer);
        uri = builder.build();
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
             | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }
}
