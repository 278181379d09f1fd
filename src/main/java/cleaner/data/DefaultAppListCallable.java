/*
 * Builds the list of default apps that resolve on the device, in the order of
 * Constants.DEFAULT_APP_LIST, by loading each package's icon and label through AppInfoCache.
 */
package cleaner.data;

import com.dalrevex.clearmaster.model.AppItem;
import com.dalrevex.clearmaster.model.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class DefaultAppListCallable implements Callable<List<AppItem>> {
    /**
     * Must be assigned before call runs; it is used without a null check.
     */
    AppInfoCache cache;

    @Override
    public List<AppItem> call() throws Exception {
        List<AppItem> items =new ArrayList<>();
        for (String packageName: Constants.DEFAULT_APP_LIST) {
            cache.loadIcon(packageName);
            cache.loadLabel(packageName);
            // An icon exists only when PackageManager found the package, so packages that are not
            // found are skipped; the label can still be null if its own lookup failed.
            if (cache.getIcon(packageName) != null) {
                AppItem item = new AppItem(packageName);
                item.name = cache.getLabel(packageName);
                item.icon = cache.getIcon(packageName);
                items.add(item);
            }
        }
        return items;
    }
}
