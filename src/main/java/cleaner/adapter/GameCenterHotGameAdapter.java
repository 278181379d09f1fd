/*
 * Renders a ranked list of games, each with an image, a title, a subtitle and an action button,
 * and reports clicks and on-screen exposure as analytics events. Tapping the row or tapping the
 * button passes the bean to the optional HotGameListener and then sends a click event with the
 * row's current adapter position. Each view holder adds one NativeEmptyView into its container,
 * and that view's callback sends the exposure event for the bean at the holder's current position.
 * The first three rows carry a rank badge.
 */
package cleaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.obrinex.fraud.bean.GameConfigBean;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.ImageLoader;
import com.obrinex.fraud.view.NativeEmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameCenterHotGameAdapter extends RecyclerView.Adapter<GameCenterHotGameAdapter.HotGameViewHolder> {
    private final Context context;
    /**
     * Both binding and the exposure callback index into this list by position.
     */
    private final List<GameConfigBean> items = new ArrayList<>();
    private HotGameListener listener;
    /**
     * Indexed by position, so the number of badged rows equals this array's length, which is
     * three.
     */
    private final int[] rankIcons = {
            R.mipmap.ic_game_rank1, R.mipmap.ic_game_rank2, R.mipmap.ic_game_rank3};

    public GameCenterHotGameAdapter(Context context) {
        this.context = context;
    }

    @Override
    public HotGameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_center_hot_game, parent, false);
        return new HotGameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HotGameViewHolder holder, int position) {
        final GameConfigBean bean = items.get(position);
        ImageLoader.loadImage(context, bean.getImage(), holder.logo, 1, 12,
                Priority.IMMEDIATE);
        // Only the first entries get a rank badge
        if (position < rankIcons.length) {
            holder.rankView.setImageResource(rankIcons[position]);
            holder.rankView.setVisibility(View.VISIBLE);
        } else {
            holder.rankView.setVisibility(View.GONE);
        }
        holder.nameView.setText(bean.getTitle());
        holder.descView.setText(bean.getSubtitle());
        holder.actionView.setText(bean.getButtonText());
        // Listeners are set again on every bind. The bean is the one captured at this bind, while
        // the reported position is read at click time through getAdapterPosition.
        holder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is sent only when a listener is set, so without a listener taps are
                // neither handled nor reported.
                if (listener != null) {
                    listener.onActionClick(bean);
                    reportClick(bean, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(bean);
                    reportClick(bean, holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Builds the click payload with every value as a string. For example, a bean with id 42 and
     * sort 5 tapped in row 1 gives game_id "42", game_position "1" and game_sort "5".
     */
    private void reportClick(GameConfigBean bean, int adapterPosition) {
        Map<String, String> map = new HashMap<>();
        map.put("game_id", String.valueOf(bean.getId()));
        map.put("game_position", String.valueOf(adapterPosition));
        map.put("game_sort", String.valueOf(bean.getSort()));
        EventReporter.report("mz_report_game_center_hot_game_click", map);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class HotGameViewHolder extends RecyclerView.ViewHolder {

        ImageView logo, rankView;
        TextView nameView, descView, actionView;
        ConstraintLayout container;

        public HotGameViewHolder(View itemView) {
            super(itemView);
            itemView.setBackgroundResource(R.drawable.yoyo_ripple_bg);
            if (itemView != null) {
                container = itemView.findViewById(R.id.container);
                logo = itemView.findViewById(R.id.iv_game_logo);
                rankView = itemView.findViewById(R.id.iv_rank);
                nameView = itemView.findViewById(R.id.tv_game_name);
                descView = itemView.findViewById(R.id.tv_desc);
                actionView = itemView.findViewById(R.id.tv_action);
            }
            // Created once per holder rather than once per bind, so the callback has to find the
            // current item through getAdapterPosition instead of capturing a bean.
            NativeEmptyView emptyView = new NativeEmptyView(itemView.getContext(),
                    itemView);
            emptyView.setListener(new NativeEmptyView.ViewStateListener() {
                // Reports an exposure event when the item is shown
                @Override
                public void onViewShown(View view) {
                    // getAdapterPosition returns -1 while the holder has no settled position,
                    // which makes items.get throw. The catch turns that failure, or any other,
                    // into a log line and sends no event.
                    try {
                        GameConfigBean bean = items.get(getAdapterPosition());
                        Map<String, String> map = new HashMap<>();
                        map.put("game_id", String.valueOf(bean.getId()));
                        map.put("game_position", String.valueOf(getAdapterPosition()));
                        map.put("game_sort", String.valueOf(bean.getSort()));
                        EventReporter.report("mz_report_game_center_hot_game_exposure", map);
                    } catch (Exception e) {
                        Logger.error("GameCenterHotGameAdapte", "EXPOSURE_error");
                    }
                }

                @Override
                public void onHidden() {

                }

                @Override
                public void onShown() {

                }

                @Override
                public void onFocusChanged(boolean hasWindowFocus) {

                }
            });
            emptyView.setNeedCheckingShow(true);
            // container is only assigned inside the null check above, so this call depends on the
            // layout providing R.id.container.
            container.addView(emptyView);
        }
    }

    /**
     * Callback for the two tap targets. Both methods receive the bean bound to the tapped row.
     */
    public interface HotGameListener {
        void onItemClick(GameConfigBean bean);

        void onActionClick(GameConfigBean bean);
    }
}
