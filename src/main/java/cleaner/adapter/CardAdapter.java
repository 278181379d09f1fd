/*
 * Drives a feed of mixed cards in a RecyclerView. Each CardBaseBean reports a card type, which
 * getItemViewType returns. createHolder maps that number to a new card view wrapped in its
 * matching holder, and bindHolder hands the bean at that position to the holder. The scene string
 * is given only to the video, feed, big-image, ad and first native-ad holders. onViewRecycled
 * passes each returning holder to its recycle method.
 */
package cleaner.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.card.AntifraudReportViewHolder;
import app.adapter.card.AppInfoViewHolder;
import cleaner.adapter.holder.AppScanViewHolder;
import app.adapter.card.BaiduAdViewHolder;
import app.adapter.card.BaiduBigImageViewHolder;
import cleaner.adapter.holder.BaiduFeedThreeImageViewHolder;
import app.adapter.card.BaiduFeedViewHolder;
import app.adapter.card.BaiduVideoViewHolder;
import app.adapter.card.BaseCardViewHolder;
import app.adapter.card.ClearFinishViewHolder;
import app.adapter.card.FeedEmptyViewHolder;
import app.adapter.card.FeedLoadingViewHolder;
import app.adapter.card.FeedSingleImageViewHolder;
import app.adapter.card.FeedThreeImageViewHolder;
import app.adapter.card.HotTopicViewHolder;
import app.adapter.card.LockScreenTopAdViewHolder;
import cleaner.adapter.holder.NativeAd2ViewHolder;
import app.adapter.card.NativeAdViewHolder;
import app.adapter.card.ScanResultEmptyViewHolder;
import app.adapter.card.ScanResultHeaderViewHolder;
import app.adapter.card.ScanResultPlaceholderViewHolder;
import app.adapter.card.SecurityScanViewHolder;
import dramerix.adapter.view.AntifraudReportCard;
import dramerix.adapter.view.AppInfoCard;
import dramerix.adapter.view.AppScanCard;
import dramerix.adapter.view.BaiduAdCard;
import dramerix.adapter.view.BaiduBigImageCard;
import dramerix.adapter.view.BaiduFeedCard;
import dramerix.adapter.view.BaiduFeedThreeImageCard;
import dramerix.adapter.view.ClearFinishTopCard;
import dramerix.adapter.view.FeedSingleImageCard;
import dramerix.adapter.view.FeedThreeImageCard;
import dramerix.adapter.view.HotTopicCard;
import dramerix.adapter.view.NativeAdCard;
import dramerix.adapter.view.NativeAdCard2;
import dramerix.adapter.view.ScanResultEmptyView;
import dramerix.adapter.view.ScanResultHeaderView;
import dramerix.adapter.view.ScanResultPlaceholderView;
import dramerix.adapter.view.SecurityScanCard;
import dramerix.adapter.view.VideoCard;
import dramerix.networktest.viewholder.InternetTestCard;
import dramerix.networktest.viewholder.InternetTestCardHolder;

import com.obrinex.fraud.bean.card.CardBaseBean;
import com.vallaria.yoyoplat.util.LogUtil;
import com.obrinex.fraud.view.FeedEmptyCard;
import com.obrinex.fraud.view.FeedLoadingCard;
import com.obrinex.fraud.view.LockScreenTopAdCard;

import java.util.ArrayList;
import java.util.List;

public class CardAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Lists from the constructors or update are kept, not copied, so later changes by the caller
     * show up in counts and binds here.
     */
    private List<CardBaseBean> cards = new ArrayList<>();
    /**
     * Stays null with the one- or two-argument constructor, and that null is what the scene-taking
     * holders receive.
     */
    private String scene;

    public CardAdapter(Context context) {
        this.context = context;
    }

    public CardAdapter(Context context, List<CardBaseBean> items) {
        this.context = context;
        this.cards = items;
    }

    public CardAdapter(Context context, List<CardBaseBean> items, String scene) {
        this.context = context;
        this.cards = items;
        this.scene = scene;
    }

    public void update(List<CardBaseBean> cards) {
        // Only the reference changes; nothing is notified here, so the view keeps its old rows
        // until the caller notifies the adapter.
        this.cards = cards;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((BaseCardViewHolder) viewHolder, i);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    /**
     * Views are built in code from context rather than inflated, and viewGroup is not used. E.g. a
     * bean whose getCardType returns 203 gets a VideoCard wrapped in a BaiduVideoViewHolder that
     * also receives scene.
     */
    public BaseCardViewHolder createHolder(@NonNull ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 1:
                return new ScanResultHeaderViewHolder(new ScanResultHeaderView(context));
            case 2:
                return new ScanResultEmptyViewHolder(new ScanResultEmptyView(context));
            case 8:
                return new FeedSingleImageViewHolder(new FeedSingleImageCard(context));
            case 107:
                return new FeedThreeImageViewHolder(new FeedThreeImageCard(context));
            case 203:
                return new BaiduVideoViewHolder(new VideoCard(context), scene);
            case 206:
                return new ScanResultPlaceholderViewHolder(new ScanResultPlaceholderView(context));
            case 111:
                return new ClearFinishViewHolder(new ClearFinishTopCard(context));
            case 122:
                return new AppScanViewHolder(new AppScanCard(context));
            case 110:
                return new AppInfoViewHolder(new AppInfoCard(context));
            case 109:
                return new SecurityScanViewHolder(new SecurityScanCard(context));
            //百度
            case 201:
                return new BaiduFeedViewHolder(new BaiduFeedCard(context), scene);
            case 202:
                return new BaiduFeedThreeImageViewHolder(new BaiduFeedThreeImageCard(context), scene);
            case 205:
                return new BaiduBigImageViewHolder(new BaiduBigImageCard(context), scene);
            case 204:
                return new BaiduAdViewHolder(new BaiduAdCard(context), scene);
            case 121:
                return new AntifraudReportViewHolder(new AntifraudReportCard(context));
            //网络测速
            case 120:
                return new InternetTestCardHolder(new InternetTestCard(context));
            //feed流占位
            case 305:
                return new FeedLoadingViewHolder(new FeedLoadingCard(context));
            //feed加载失败、无数据
            case 304:
                return new FeedEmptyViewHolder(new FeedEmptyCard(context));
            case 301:
                return new HotTopicViewHolder(new HotTopicCard(context));
            case 303:
                return new LockScreenTopAdViewHolder(new LockScreenTopAdCard(context));
            case 106:
                return new NativeAdViewHolder(new NativeAdCard(context), scene);
            case 302:
                return new NativeAd2ViewHolder(new NativeAdCard2(context));
            default:
                // Types with no case are logged here, and then null is returned.
                LogUtil.logError("CardAdapter", "not support viewType = " + viewType);
        }
        return null;
    }

    public void bindHolder(@NonNull BaseCardViewHolder viewHolder, int position) {
        // Positions past the end are skipped, and any exception from bind is logged and skipped, so one bad
        // card cannot stop the list from binding.
        if (cards.size() > position) {
            try {
                viewHolder.bind(cards.get(position));
            } catch (Exception e) {
                LogUtil.logError("CardAdapter", "bind failed at position = " + position + ", " + e);
            }
        }
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end and null beans fall back to RecyclerView.Adapter's default type
        // 0, which lands in the default branch of createHolder.
        if (cards.size() > position) {
            if (cards.get(position) != null) {
                return cards.get(position).getCardType();
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // RecyclerView calls this as a holder goes back to its pool; the cast expects holders made
        // by createHolder.
        recycleHolder((BaseCardViewHolder) holder);
    }

    public void recycleHolder(BaseCardViewHolder viewHolder) {
        // Null is ignored, so recycleHolder can be called directly without a holder.
        if (viewHolder != null) {
            viewHolder.recycle();
        }
    }
}
