/*
 * Decides whether a package is whitelisted: a null or empty name is always rejected, and any other
 * name is checked by SystemAppChecker.isTrustedApp with the stored context.
 */
package dramerix.a.quick.base.filter;

import android.content.Context;
import android.text.TextUtils;

import app.quick.security.SystemAppChecker;
import app.quick.security.base.BaseHolder;

public class WhiteAppFilter extends BaseHolder<String> {

    private final Context context;

    public WhiteAppFilter(Context context) {
        this.context = context;
    }

    public boolean isWhitelisted(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        return SystemAppChecker.isTrustedApp(context, packageName);
    }
}
