package dramerix.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started over a secure lock screen (KeyguardUtils.dismissKeyguard) so that the system asks for
 * the credential; it closes at once.
 */
public class TempActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
