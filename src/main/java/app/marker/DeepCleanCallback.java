/*
 * Declares one method that requests an ad for a path alias, passing a listener.
 */
package app.marker;

import com.obrinex.fraud.utils.DeepCleanAdManager;

public interface DeepCleanCallback {

    void requestDeepCleanAd(String pathAlias, DeepCleanAdManager.DeepCleanAdListener deepCleanAdListener);
}
