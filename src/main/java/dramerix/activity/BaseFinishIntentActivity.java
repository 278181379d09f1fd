package dramerix.activity;

/**
 * Base of the tool and result screens (pages opened from the home, deep links and notifications).
 */
public class BaseFinishIntentActivity extends BaseHomeKeyReceiverActivity {
}
