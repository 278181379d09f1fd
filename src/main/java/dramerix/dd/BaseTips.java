package dramerix.dd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

/**
 * A tip shown as its own screen: the Builder puts the tip's values into the intent of the
 * subclass's screen and starts it; the screen lays out getLayoutId() in setupWindow and reads the
 * values back from getIntent().
 */
public abstract class BaseTips extends Activity {

    public abstract int getLayoutId();

    /** Whether an ad shown in getAdContainer() is reloaded when the tip comes back to the front. */
    public abstract boolean useCoverRefresh();

    /** Where the tip shows an ad, or null for none. */
    public abstract ViewGroup getAdContainer();

    /** The tip's name in its reports. */
    protected abstract String getNoticeType();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
    }

    protected void setupWindow() {
        setContentView(getLayoutId());
    }

    public abstract static class Builder {
        protected final Context context;
        protected final Intent intent;

        public Builder(Context context) {
            this.context = context;
            this.intent = createIntent(context);
            // The tips are started from the application context as well.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        public abstract Intent createIntent(Context context);

        public void show() {
            context.startActivity(intent);
        }
    }
}
