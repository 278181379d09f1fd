/*
 * Lists the user's games, each with an icon and two lines of text. A tap passes the bean to an
 * optional MyGameListener and reports a click event. The number of visible rows is capped at four
 * unless showAll is true, so items past the fourth are held but not shown while the list is
 * collapsed.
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
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.obrinex.fraud.bean.ImageBean;
import com.obrinex.fraud.bean.CardGameBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameCenterMyGameAdapter extends RecyclerView.Adapter<GameCenterMyGameAdapter.MyGameViewHolder> {
    private final Context context;
    private final List<CardGameBean> items = new ArrayList<>();
    private MyGameListener listener;
    /**
     * getItemCount uses this flag to choose between the capped list and the full list.
     */
    private boolean showAll;

    public GameCenterMyGameAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MyGameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_center_my_game, parent, false);
        return new MyGameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyGameViewHolder holder, final int position) {
        final CardGameBean bean = items.get(position);
        // The icon string is wrapped in an ImageBean for ImageLoader, which is also given a
        // default drawable.
        ImageLoader.loadImage(context, new ImageBean(bean.getIcon()), holder.icon, 1, 12,
                Priority.IMMEDIATE, R.drawable.ic_defalut_image_banner);
        holder.text1View.setText(bean.getText1());
        holder.text2View.setText(bean.getText2());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGameClick(bean);
                    // Reports the position captured as a final parameter at bind time, rather than
                    // reading it at click time.
                    reportClick(bean, position);
                }
            }
        });
    }

    /**
     * Payload example: a game id 7 with sort 2 tapped at position 0 gives game_id "7",
     * game_position "0" and game_sort "2".
     */
    private void reportClick(CardGameBean bean, int position) {
        Map<String, String> map = new HashMap<>();
        map.put("game_id", String.valueOf(bean.getGameId()));
        map.put("game_position", String.valueOf(position));
        map.put("game_sort", String.valueOf(bean.getSort()));
        EventReporter.report("mz_report_game_center_my_game_click", map);
    }

    /**
     * Example: with 7 items the list shows 4 rows when collapsed and 7 when expanded. With 2 items
     * it shows 2 rows either way.
     */
    @Override
    public int getItemCount() {
        // Collapsed list shows at most four games
        return showAll ? items.size() : Math.min(items.size(), 4);
    }

    class MyGameViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView text1View, text2View;

        public MyGameViewHolder(View itemView) {
            super(itemView);
            itemView.setBackgroundResource(R.drawable.yoyo_ripple_bg);
            if (itemView != null) {
                icon = itemView.findViewById(R.id.iv_logo);
                text1View = itemView.findViewById(R.id.tv_game_name);
                text2View = itemView.findViewById(R.id.tv_desc);
            }
        }
    }

    public interface MyGameListener {
        void onGameClick(CardGameBean bean);
    }
}
