/*
 * Shows game cards in a RecyclerView list, with an icon and two text lines per card. The list
 * shows at most four cards unless `expanded` is true. The row count comes from `games` and
 * `expanded`, and binding reads `games` by position. A tap calls the `GameClickListener` first. It
 * then reports an analytics event with the card's game id, its adapter position and its sort
 * value.
 */
package xxx.adapter;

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
import com.obrinex.fraud.bean.CardGameBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameCenterMyGameAdapter extends RecyclerView.Adapter<GameCenterMyGameAdapter.MyGameViewHolder> {

    private final Context context;
    /**
     * Backing data: `getItemCount` derives the row count from its size, and `onBindViewHolder`
     * indexes it by position.
     */
    private final List<CardGameBean> games = new ArrayList<>();
    /**
     * When this is null, a tap does nothing at all, because the event report also sits inside the
     * null check.
     */
    private GameClickListener listener;
    /**
     * When false, only the first four games are shown; when true, every game in `games` is shown.
     */
    private boolean expanded;

    public GameCenterMyGameAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public MyGameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing `parent` with false lets the row use the parent's layout params, while
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_center_my_game, parent, false);
        return new MyGameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyGameViewHolder holder, int position) {
        CardGameBean cardGameBean = games.get(position);
        ImageLoader.load(context, cardGameBean.getIcon(), holder.icon, 1, 12, Priority.IMMEDIATE, R.drawable.ic_defalut_image_banner);
        holder.name.setText(cardGameBean.getText1());
        holder.desc.setText(cardGameBean.getText2());
        // A new listener is made on each bind and captures this bind's bean and position, so a
        // recycled holder acts on the item it last displayed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(cardGameBean);
                    reportClick(cardGameBean, position);
                }
            }
        });
    }

    /**
     * Every value is sent as a string: a game with id 42 at position 2 and sort 5 sends game_id
     * "42", game_position "2" and game_sort "5".
     */
    private void reportClick(CardGameBean cardGameBean, int position) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("game_id", String.valueOf(cardGameBean.getGameId()));
        parameters.put("game_position", String.valueOf(position));
        parameters.put("game_sort", String.valueOf(cardGameBean.getSort()));
        EventReporter.report("mz_report_game_center_my_game_click", parameters);
    }

    @Override
    public int getItemCount() {
        // With 7 games and `expanded` false, min(7, 4) gives 4 rows; with 3 games it gives 3; with
        // `expanded` true all 7 rows are shown.
        return expanded ? games.size() : Math.min(games.size(), 4);
    }

    public interface GameClickListener {
        void onItemClick(CardGameBean gameBean);
    }

    /**
     * Looks up the icon and the two text views once per inflated row, so binding does not repeat
     * `findViewById`.
     */
    class MyGameViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView desc;

        public MyGameViewHolder(@NonNull View itemView) {
            super(itemView);
            // The background is set in code, so every row gets the ripple drawable whatever the
            // layout declares.
            itemView.setBackgroundResource(R.drawable.yoyo_ripple_bg);
            if (itemView != null) {
                this.icon = itemView.findViewById(R.id.iv_logo);
                this.name = itemView.findViewById(R.id.tv_game_name);
                this.desc = itemView.findViewById(R.id.tv_desc);
            }
        }
    }
}
