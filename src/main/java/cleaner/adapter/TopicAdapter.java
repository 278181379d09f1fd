/*
 * Lists hot topics on the lock screen: each row shows a title, a rank number tinted by place, and
 * an optional label icon. update replaces the owned topic list only when it gets a non-empty list.
 * A tap reports a click event, then opens the topic link in a titled page that records history and
 * reports its own show event.
 */
package cleaner.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.cleaner.app.R;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.TtHotTopicBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.OpenParams;
import com.obrinex.fraud.utils.OpenUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicAdapter extends RecyclerView.Adapter {

    private final List<TtHotTopicBean> topics = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((TopicViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void update(List<TtHotTopicBean> topicList) {
        // A null or empty list is ignored, so the rows already shown stay rather than being
        // cleared.
        if (topicList != null && topicList.size() > 0) {
            topics.clear();
            topics.addAll(topicList);
            notifyDataSetChanged();
        }
    }

    public TopicViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lock_screen_topic, parent, false);
        return new TopicViewHolder(view);
    }

    public void bindHolder(@NonNull TopicViewHolder holder, int position) {
        TtHotTopicBean topicBean = topics.get(position);
        holder.title.setText(topicBean.getTitle());
        // The rank appears only when the title is not empty; a topic at position 5 with no title
        // shows a blank rank.
        if (!TextUtils.isEmpty(topicBean.getTitle())) {
            holder.rank.setText(topicBean.getPosition() + "");
        } else {
            holder.rank.setText("");
        }
        // Places 1, 2 and 3 get their own warm colors, and any other value, including 0, falls
        // back to grey; the color is set on every bind so a recycled row never keeps an earlier
        // top-three tint.
        if (topicBean.getPosition() == 1) {
            holder.rank.setTextColor(Color.parseColor("#F14E4E"));
        } else if (topicBean.getPosition() == 2) {
            holder.rank.setTextColor(Color.parseColor("#F18F4E"));
        } else if (topicBean.getPosition() == 3) {
            holder.rank.setTextColor(Color.parseColor("#F1BD4E"));
        } else {
            holder.rank.setTextColor(Color.parseColor("#888888"));
        }
        if (!TextUtils.isEmpty(topicBean.getLabelIcon())) {
            Glide.with(holder.itemView.getContext()).load(topicBean.getLabelIcon()).into(holder.tag);
        } else {
            // With no icon, any pending Glide load is cleared and the image removed, so a recycled
            // row does not keep the previous topic's label.
            Glide.with(holder.itemView.getContext()).clear(holder.tag);
            holder.tag.setImageDrawable(null);
        }
        // The listener is replaced on each bind, so it captures the topic at this position.
        holder.itemView.setOnClickListener(v -> onTopicClicked(topicBean,v));
    }

    /**
     * The clicked view is not used; the page is opened with the context from
     * InitApp.getAppContext.
     */
    private static void onTopicClicked(TtHotTopicBean topicBean, View v) {
        EventReporter.report("report_lock_screen_hot_topic_click");
        OpenUtils.openWithParams(new OpenParams(InitApp.getAppContext())
                .url(topicBean.getLink())
                .setShowTitle(true)
                .setCloseOnBack(true)
                .setRecordHistory(true)
                .setReportEvent("report_lock_screen_hot_topic_detail_show")
                .setEventTag("web_view_event_tag_lock_screen"));
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    class TopicViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView tag;
        TextView rank;

        public TopicViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            rank = itemView.findViewById(R.id.tv_rank);
            tag = itemView.findViewById(R.id.iv_tag);
        }
    }
}
