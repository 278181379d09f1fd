/*
 * Binds FlagBean items to ad rows in a multitype list and ties native-ad loading to a bus event.
 * On attach, the first holder to arrive while no subscription exists subscribes to the
 * "isVisibleToUser_MangerItemAd" bus key, and each event then asks that holder to load a native
 * ad. The subscription and the holder it was made for live in two fields shared by every row of
 * this binder. Detaching that same holder unsubscribes and clears both fields. Binding only hands
 * the bean to the holder.
 */
package cleaner.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.cleaner.app.R;

import androidx.annotation.NonNull;

import cleaner.data.FlagBean;

import com.obrinex.fraud.utils.RxBus;

import io.reactivex.Observable;

public class AdItemBinder extends me.drakeet.multitype.ItemViewBinder<FlagBean, AdViewHolder> {
    /**
     * Bus stream for the visibility key. It is set and cleared together with subscribedHolder, so
     * it is non-null exactly while some holder owns the subscription.
     */
    private Observable<Boolean> visibilitySubscription;
    /**
     * Holder the current subscription was made for. Detach compares against it by identity.
     */
    private AdViewHolder subscribedHolder;

    @NonNull
    @Override
    protected AdViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return inflateViewHolder(layoutInflater, viewGroup);
    }

    @Override
    protected void onViewAttachedToWindow(@NonNull AdViewHolder holder) {
        attachAdViewHolder(holder);
    }

    @Override
    protected void onViewDetachedFromWindow(@NonNull AdViewHolder holder) {
        detachAdViewHolder(holder);
    }

    @Override
    protected void onBindViewHolder(@NonNull AdViewHolder holder, @NonNull FlagBean flagBean) {
        bindAdData(holder, flagBean);
    }


    protected AdViewHolder inflateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View adView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ad_item_layout, null, false);
        return new AdViewHolder(adView);
    }

    protected void bindAdData(@NonNull AdViewHolder holder, @NonNull FlagBean flagBean) {
        holder.bind(flagBean);
    }

    protected void attachAdViewHolder(@NonNull AdViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only one subscription is kept per binder. Holders that attach while it exists do not
        // subscribe and get no load calls from the bus.
        if (visibilitySubscription == null) {
            visibilitySubscription = RxBus.getInstance().subscribe("isVisibleToUser_MangerItemAd");
            subscribedHolder = holder;
            // The lambda captures this holder, so every event on the key calls onVisibleToUser
            // with it.
            visibilitySubscription.subscribe(aBoolean -> onVisibleToUser(holder, aBoolean));
        }
    }

    /**
     * Asks the holder to load a native ad with fixed arguments. A null holder is skipped.
     */
    private static void onVisibleToUser(AdViewHolder holder, Boolean visible) throws Exception {
        if (holder != null) {
            holder.loadNativeAd("\u5de5\u5177\u7bb1", 9);
        }
    }

    protected void detachAdViewHolder(@NonNull AdViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Only the holder the shared subscription was made for drops it. The next attach
        // subscribes again.
        if (visibilitySubscription != null && subscribedHolder == holder) {
            RxBus.getInstance().unsubscribe("isVisibleToUser_MangerItemAd", visibilitySubscription);
            visibilitySubscription = null;
            subscribedHolder = null;
        }
    }
}
