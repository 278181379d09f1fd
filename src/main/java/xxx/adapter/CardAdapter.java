/*
 * Turns a list of card beans into RecyclerView rows, one row per bean, and picks each row's view
 * from the bean's card type. getItemViewType reads getCardType from the bean at a position, and
 * RecyclerView passes that number to onCreateViewHolder. onCreateViewHolder hands it to
 * createCardViewHolder, which builds a card view and its holder. onBindViewHolder then gives the
 * bean to the holder's bind, and onViewRecycled calls the holder's recycle. Count, type and bind
 * all read the same list field, so replacing it through update changes all three together.
 */
package xxx.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrinex.fraud.bean.card.CardBaseBean;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.view.FeedEmptyCard;
import com.obrinex.fraud.view.FeedLoadingCard;
import com.obrinex.fraud.view.LockScreenTopAdCard;

import java.util.ArrayList;
import java.util.List;

import xxx.adapter.view.AntifraudReportCard;
import xxx.adapter.view.AppInfoCard;
import xxx.adapter.view.AppScanCard;
import xxx.adapter.view.BaiduAdCard;
import xxx.adapter.view.BaiduBigImageCard;
import xxx.adapter.view.BaiduFeedCard;
import xxx.adapter.view.BaiduFeedThreeImageCard;
import xxx.adapter.view.ClearFinishTopCard;
import xxx.adapter.view.FeedSingleImageCard;
import xxx.adapter.view.FeedThreeImageCard;
import xxx.adapter.view.HotTopicCard;
import xxx.adapter.view.NativeAdCard;
import xxx.adapter.view.NativeAdCard2;
import xxx.adapter.view.ScanResultEmptyView;
import xxx.adapter.view.ScanResultHeaderView;
import xxx.adapter.view.ScanResultPlaceholderView;
import xxx.adapter.view.SecurityScanCard;
import xxx.adapter.view.VideoCard;
import xxx.adapter.viewholder.AntifraudReportViewHolder;
import xxx.adapter.viewholder.AppInfoViewHolder;
import xxx.adapter.viewholder.AppScanViewHolder;
import xxx.adapter.viewholder.BaiduAdViewHolder;
import xxx.adapter.viewholder.BaiduBigImageViewHolder;
import xxx.adapter.viewholder.BaiduFeedThreeImageViewHolder;
import xxx.adapter.viewholder.BaiduFeedViewHolder;
import xxx.adapter.viewholder.CardViewHolder;
import xxx.adapter.viewholder.ClearFinishTopViewHolder;
import xxx.adapter.viewholder.FeedEmptyViewHolder;
import xxx.adapter.viewholder.FeedLoadingViewHolder;
import xxx.adapter.viewholder.FeedSingleImageViewHolder;
import xxx.adapter.viewholder.FeedThreeImageViewHolder;
import xxx.adapter.viewholder.HotTopicViewHolder;
import xxx.adapter.viewholder.LockScreenTopAdViewHolder;
import xxx.adapter.viewholder.NativeAd2ViewHolder;
import xxx.adapter.viewholder.NativeAdViewHolder;
import xxx.adapter.viewholder.ScanResultEmptyViewHolder;
import xxx.adapter.viewholder.ScanResultHeaderViewHolder;
import xxx.adapter.viewholder.ScanResultPlaceholderViewHolder;
import xxx.adapter.viewholder.SecurityScanViewHolder;
import xxx.adapter.viewholder.VideoViewHolder;
import xxx.networktest.viewholder.InternetTestCard;
import xxx.networktest.viewholder.InternetTestViewHolder;

public class CardAdapter extends RecyclerView.Adapter<CardViewHolder> {
    /**
     * Held by reference: the constructors and update store the caller's list without copying it,
     * so later edits to that list show up in count, type and bind. It starts as an empty list when
     * the one-argument constructor is used.
     */
    private List<CardBaseBean> cards = new ArrayList<>();
    private final Context context;
    /**
     * Stays null unless the three-argument constructor is used. It is passed only to the six
     * holders that createCardViewHolder builds with a second argument.
     */
    private String sourceTag;

    /**
     * Leaves cards as the empty list and sourceTag as null.
     */
    public CardAdapter(Context context) {
        this.context = context;
    }

    /**
     * Uses feeds as the backing list without copying it; sourceTag stays null.
     */
    public CardAdapter(Context context, List<CardBaseBean> feeds) {
        this.context = context;
        this.cards = feeds;
    }

    public CardAdapter(Context context, List<CardBaseBean> feeds, String sourceTag) {
        this.context = context;
        this.cards = feeds;
        this.sourceTag = sourceTag;
    }

    /**
     * Swaps in a new list reference, which the adapter reads on every getItemCount,
     * getItemViewType and bind call. This method sends no change notification itself.
     */
    public void update(List<CardBaseBean> feeds) {
        cards = feeds;
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createCardViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        bindCardViewHolder(holder, position);
    }

    @Override
    public void onViewRecycled(@NonNull CardViewHolder holder) {
        recycleCardViewHolder(holder);
    }

    /**
     * Maps the card type from getItemViewType to a view and its holder, building each view from
     * the adapter's context rather than from parent. For example, a bean whose getCardType is 110
     * gets an AppInfoCard wrapped in an AppInfoViewHolder. Any type not in the switch is logged,
     * and the method returns null.
     */
    public CardViewHolder createCardViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new ScanResultHeaderViewHolder(new ScanResultHeaderView(context));
            case 2:
                return new ScanResultEmptyViewHolder(new ScanResultEmptyView(context));
            case 206:
                return new ScanResultPlaceholderViewHolder(new ScanResultPlaceholderView(context));
            case 110:
                return new AppInfoViewHolder(new AppInfoCard(context));
            case 120:
                return new InternetTestViewHolder(new InternetTestCard(context));
            case 121:
                return new AntifraudReportViewHolder(new AntifraudReportCard(context));
            case 111:
                return new ClearFinishTopViewHolder(new ClearFinishTopCard(context));
            case 303:
                return new LockScreenTopAdViewHolder(new LockScreenTopAdCard(context));
            case 122:
                return new AppScanViewHolder(new AppScanCard(context));
            case 8:
                return new FeedSingleImageViewHolder(new FeedSingleImageCard(context));
            case 107:
                return new FeedThreeImageViewHolder(new FeedThreeImageCard(context));
            case 202:
                return new BaiduFeedThreeImageViewHolder(new BaiduFeedThreeImageCard(context), sourceTag);
            case 205:
                return new BaiduBigImageViewHolder(new BaiduBigImageCard(context), sourceTag);
            case 204:
                return new BaiduAdViewHolder(new BaiduAdCard(context), sourceTag);
            case 301:
                return new HotTopicViewHolder(new HotTopicCard(context));
            case 305:
                return new FeedLoadingViewHolder(new FeedLoadingCard(context));
            case 304:
                return new FeedEmptyViewHolder(new FeedEmptyCard(context));
            case 106:
                return new NativeAdViewHolder(new NativeAdCard(context), sourceTag);
            case 302:
                return new NativeAd2ViewHolder(new NativeAdCard2(context));
            case 203:
                return new VideoViewHolder(new VideoCard(context), sourceTag);
            case 201:
                return new BaiduFeedViewHolder(new BaiduFeedCard(context), sourceTag);
            case 109:
                return new SecurityScanViewHolder(new SecurityScanCard(context));
            default:
                Logger.log("CardAdapter", "not support viewType = " + viewType);
        }
        return null;
    }

    public void bindCardViewHolder(CardViewHolder holder, int position) {
        // A position past the end of the list leaves the holder as it was. Any exception from bind
        // is logged and dropped, so one card failing to bind does not stop the others from binding.
        if (cards.size() > position) {
            try {
                holder.bind(cards.get(position));
            } catch (Exception e) {
                Logger.log("CardAdapter", "bind failed at position = " + position + ", " + e);
            }
        }
    }

    /**
     * Null-checked because this public method can be called directly, outside the non-null
     * contract of onViewRecycled. It hands the holder to its own recycle hook.
     */
    public void recycleCardViewHolder(CardViewHolder holder) {
        if (holder != null) {
            holder.recycle();
        }
    }

    @Override
    public int getItemCount() {
        // Null beans are counted too, so each null entry still takes a row.
        return cards.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A position past the end, or a null bean, falls back to the base adapter's type, which is
        // 0. Otherwise the bean's getCardType, for example 205, becomes the viewType that
        // createCardViewHolder switches on.
        if (cards.size() > position && cards.get(position) != null) {
            return cards.get(position).getCardType();
        }
        return super.getItemViewType(position);
    }
}
