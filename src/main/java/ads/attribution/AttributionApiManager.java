package ads.attribution;

import com.obrinex.fraud.utils.RetrofitManager;

/** Makes the attribution server's API (ReportApi); it is the app's own server. */
public class AttributionApiManager {
    private static final AttributionApiManager INSTANCE = new AttributionApiManager();

    public static AttributionApiManager getInstance() {
        return INSTANCE;
    }

    public <T> T create(Class<T> service) {
        return RetrofitManager.getDefaultRetrofit().create(service);
    }
}
