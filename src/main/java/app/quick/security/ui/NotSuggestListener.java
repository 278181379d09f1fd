/*
 * Callback through which the result list reports an item the user chose to ignore.
 */
package app.quick.security.ui;

import app.core.quick.security.database.SafeInfo;

public interface NotSuggestListener {

    void notSuggestSolution(SafeInfo safeInfo);
}
