/*
 * Shows game banners in a RecyclerView and reports an exposure event when a row's view is shown
 * and a click event when its button is tapped. createHolder inflates each row and adds a
 * NativeEmptyView to its container. That view's onViewShown callback looks up the holder's current
 * position to build the exposure event. bindHolder fills the row from the GameConfigBean at its
 * position and wires the button. A click is reported only when an OnBannerClickListener is set,
 * after that listener runs, and both events carry the bean id, row position and sort value.
 */
package cleaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.cleaner.app.R;

import androidx.recyclerview.widget.RecyclerView;

import com.obrinex.fraud.bean.GameConfigBean;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.ImageLoader;
import com.obrinex.fraud.view.NativeEmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameCenterBannerAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List<GameConfigBean> banners = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BannerHolder) holder, position);
    }

    public interface OnBannerClickListener {
        void onBannerClick(GameConfigBean bean);
    }

    /**
     * While this is null, button taps do nothing and no click event is reported.
     */
    private OnBannerClickListener clickListener;

    @Override
    public int getItemCount() {
        return banners.size();
    }

    public GameCenterBannerAdapter(Context context) {
        this.context = context;
    }

    public BannerHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_center_banner, parent, false);
        BannerHolder holder = new BannerHolder(itemView);
        // There is one NativeEmptyView per holder, created once, so its listener reads the
        // holder's position at callback time instead of keeping a bound position.
        NativeEmptyView nativeEmptyView = new NativeEmptyView(parent.getContext(), itemView);
        nativeEmptyView.setListener(new NativeEmptyView.ViewStateListener() {
            @Override
            public void onViewShown(View view) {
                Logger.debug("GameCenterBannerAdapter", "onAdShow: ");
                // The row the holder shows now; the index is checked because the holder can be
                // unbound (-1) or the list shorter by the time the view is shown.
                int position = holder.getAdapterPosition();
                if (position >= 0 && position < banners.size()) {
                    GameConfigBean bean = banners.get(position);
                    Map<String, String> map = new HashMap<>();
                    map.put("game_id", String.valueOf(bean.getId()));
                    map.put("game_position", String.valueOf(position));
                    map.put("game_sort", String.valueOf(bean.getSort()));

                    EventReporter.report("mz_report_game_center_banner_exposure", map);
                }
            }

            @Override
            public void onFocusChanged(boolean hasFocus) {

            }

            @Override
            public void onShown() {

            }

            @Override
            public void onHidden() {

            }
        });
        nativeEmptyView.setNeedCheckingShow(true);
        FrameLayout container = itemView.findViewById(R.id.container);
        // The tracking view is added into the row's container frame, so the layout must provide a
        // FrameLayout with that id.
        container.addView(nativeEmptyView);
        return holder;
    }

    public void bindHolder(BannerHolder holder, int position) {
        GameConfigBean banner = banners.get(position);
        ImageLoader.loadImage(context, banner.getImage(), holder.logo, 1, 12);
        holder.name.setText(banner.getTitle());
        holder.desc.setText(banner.getSubtitle());
        holder.button.setText(banner.getButtonText());

        // A new listener on each bind keeps this bean and the bind-time position. If rows move
        // before a tap, the reported position can differ from the row's current one.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {

                    clickListener.onBannerClick(banner);
                    Map<String, String> map = new HashMap<>();
                    map.put("game_id", String.valueOf(banner.getId()));
                    map.put("game_position", String.valueOf(position));
                    map.put("game_sort", String.valueOf(banner.getSort()));

                    EventReporter.report("mz_report_game_center_banner_click", map);
                }
            }
        });
    }

    class BannerHolder extends RecyclerView.ViewHolder {

        public BannerHolder(View itemView) {
            super(itemView);
            if (itemView != null) {
                logo = itemView.findViewById(R.id.iv_game_logo);
                name = itemView.findViewById(R.id.tv_game_name);
                desc = itemView.findViewById(R.id.tv_desc);
                button = itemView.findViewById(R.id.bt_start_game);
            }
        }

        ImageView logo;
        TextView name;
        TextView desc;
        Button button;

    }
}
