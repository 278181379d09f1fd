/*
 * Shows items as rows with a rounded icon, a name, and either a spinner or a pass mark. The
 * caller's MediaItem list is kept by reference. Each bind loads the icon through Glide and picks
 * the indicator from the item's count, so to move a row from checking to done the caller updates
 * the count and notifies the adapter.
 */
package cleaner.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.cleanup.app.R;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import dramerix.transformation.GlideRoundTransform;

import cleaner.data.MediaItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obrinex.fraud.InitApp;

import java.util.ArrayList;
import java.util.List;

public class PowerItemAdapter extends RecyclerView.Adapter {
    /**
     * The constructor overwrites this with the caller's list, which must not be null, since
     * getItemCount reads its size.
     */
    private List<MediaItem> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((PowerViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public PowerItemAdapter(List<MediaItem> itemList) {
        this.items = itemList;
    }

    public PowerViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.clean_recycle_item_power, parent, false);
        return new PowerViewHolder(item);
    }


    public void bindViewHolder(PowerViewHolder holder, final int position) {
        MediaItem bindData = items.get(position);
        // A new rounded-corner transform and options object are built on every bind.
        GlideRoundTransform glideRoundTransform = new GlideRoundTransform(InitApp.getAppContext());
        RequestOptions requestOptions = new RequestOptions().transform(glideRoundTransform);
        // Loads with the application context, so the request follows the app rather than an
        // activity. The same icon is given as the error fallback, and animation is off so recycled
        // rows swap images at once.
        Glide.with(InitApp.getAppContext()).load(bindData.getIcon()).dontAnimate().error(bindData.getIcon()).apply(requestOptions).into(holder.logoImage);
        holder.titleText.setText(bindData.getName());
        // count == 2：检查完，显示打钩；否则显示进度条
        holder.progressBar.setVisibility(bindData.getCount()==2? View.INVISIBLE: View.VISIBLE);
        holder.passImage.setVisibility(bindData.getCount()==2? View.VISIBLE: View.INVISIBLE);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the row's views for bindViewHolder.
     */
    class PowerViewHolder extends RecyclerView.ViewHolder {
        ImageView logoImage;
        TextView titleText;
        ProgressBar progressBar;
        ImageView passImage;
        TextView waitingText;

        public PowerViewHolder(View item) {
            super(item);
            if (item != null) {
                logoImage = (ImageView) item.findViewById(R.id.iv_logo);
                titleText = (TextView) item.findViewById(R.id.tv_title);
                progressBar = (ProgressBar) item.findViewById(R.id.progress_bar);
                passImage = (ImageView) item.findViewById(R.id.iv_state_pass);
                waitingText = (TextView) item.findViewById(R.id.tv_state_waiting);
            }
        }
    }

}
