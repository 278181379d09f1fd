/*
 * Loads feed tab definitions from a bundled JSON asset through an RxJava Observable, unwraps the
 * list with ResponseTransformer, sorts the tabs by their sort value and passes them to the view.
 * The subscription is bound to the view's auto-dispose scope, and failures are only logged.
 */
package app.feed.list;

import android.content.Context;

import app.feed.contract.FeedTabView.TabListView;
import app.feed.transform.ResponseTransformer;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.Response;
import com.obrinex.fraud.feed.bean.FeedTabBean;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.utils.AssetUtils;
import com.obrinex.fraud.utils.JsonParseUtils;

import app.feed.base.BasePresenter2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalFeedPresenter extends BasePresenter2<TabListView> {

    public LocalFeedPresenter(Context ctx, TabListView view) {
        super(ctx, view);
    }

    /**
     * The classify argument is ignored; every call reloads the same asset.
     */
    public void reload(int classify) {
        loadLocalFeed();
    }

    private void loadLocalFeed() {
        // Without a view nothing is subscribed and no asset is read.
        if (null != view) {
            Observable
                    .create((ObservableOnSubscribe<Response<List<FeedTabBean>>>) LocalFeedPresenter::emitLocalFeed)
                    .compose(new ResponseTransformer<>(new ArrayList<>()))
                    .as(view.bindAutoDispose())
                    .subscribe(this::onFeedLoaded, LocalFeedPresenter::onLoadError);
        }
    }

    /**
     * Emits the parsed answer once and never completes; ResponseTransformer unwraps its list.
     * Read or parse exceptions thrown here reach onLoadError.
     */
    private static void emitLocalFeed(ObservableEmitter<Response<List<FeedTabBean>>> emitter) throws Exception {
        String json = AssetUtils.readAssetText(InitApp.getAppContext(), "feed_tab.json");
        emitter.onNext(JsonParseUtils.parseFeedTabs(json));
    }

    private void onFeedLoaded(List<FeedTabBean> value) throws Exception {
        // Sorts the list it is given in place, ascending by getSort: sorts 3, 1, 2 become 1, 2, 3.
        Collections.sort(value, LocalFeedPresenter::compareBySort);
        if (null != view) {
            view.showTabs(value);
        }
    }

    private static int compareBySort(FeedTabBean a, FeedTabBean b) {
        return a.getSort() - b.getSort();
    }

    private static void onLoadError(Throwable t) throws Exception {
        Logger.e("getLocalFeedListFail " + t);
    }
}
