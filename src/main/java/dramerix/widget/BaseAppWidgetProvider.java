package dramerix.widget;

import android.appwidget.AppWidgetProvider;

/**
 * Base of the app's widget providers: the platform's broadcast handling, nothing added.
 */
public abstract class BaseAppWidgetProvider extends AppWidgetProvider {
}
