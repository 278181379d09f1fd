/*
 * Shows one cleaning step as a row: an icon looked up by drawable name, a title, and a status area
 * that switches between a scan marker, a progress bar and a success icon with an optional tag.
 * bindItem stores the item, fills the icon and title, then applies the item's status through
 * setStatus, while setData only stores the item. The stored item is shared state that status 2
 * reads, so an item must be stored before that status is applied. Child views are cached in
 * bindView from the layout named by getLayoutId.
 */
package dramerix.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.view.base.BaseLinearLayout;
import com.dalrevex.clearmaster.bean.CleanItemBean;

public class GuideCleanView extends BaseLinearLayout {

    /**
     * Last item passed to bindItem or setData; null until one of them runs.
     */
    private CleanItemBean item;
    private ImageView   iconView;
    private TextView    textView;
    private TextView    tagView;
    private TextView    scanStateView;
    private ProgressBar progressBar;
    private ImageView   successView;

    public GuideCleanView(Context context) {
        super(context);
    }

    public GuideCleanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideCleanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindView(View view) {
        iconView = view.findViewById(R.id.image);
        textView = view.findViewById(R.id.tv_text);
        tagView = view.findViewById(R.id.tv_tag);
        scanStateView = view.findViewById(R.id.tv_scan_state);
        progressBar = view.findViewById(R.id.progress_bar);
        successView = view.findViewById(R.id.iv_success);
    }

    /**
     * A null item is ignored, so the previous item and the current views stay as they were.
     */
    public void bindItem(CleanItemBean item) {
        if (item != null) {
            this.item = item;

            if (iconView != null) {
                int resId = getDrawableId(item.getImage());
                // getIdentifier returns 0 for an unknown name, so a missing drawable keeps
                // whatever image the view already had.
                if (resId != 0) {
                    iconView.setImageResource(resId);
                }
            }

            if (textView != null) {
                textView.setText(item.getTitle());
            }
            // Runs last, after the item is stored, because status 2 reads the tag from this.item.
            setStatus(item.getStatus());
        }
    }

    /**
     * Only 0, 1 and 2 change anything. Status 2 hides the scan state and progress bar and shows the
     * success icon; 0 and 1 undo that. Status 2 reads the item, so bindItem or setData must run
     * first.
     * Unlike tagView, these views are not null-checked.
     */
    public void setStatus(int status) {
        if (status == 0) {
            progressBar.setVisibility(GONE);
            scanStateView.setBackgroundResource(R.drawable.bg_ea2222_circle);
            scanStateView.setVisibility(VISIBLE);
            successView.setVisibility(GONE);
        } else if (status == 1) {
            scanStateView.setBackgroundResource(R.drawable.bg_25bfbf_circle);
            scanStateView.setVisibility(VISIBLE);
            successView.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);
        } else if (status == 2) {
            scanStateView.setVisibility(INVISIBLE);
            progressBar.setVisibility(INVISIBLE);
            successView.setVisibility(VISIBLE);
            if (tagView != null) {
                String tag = item.getFlag();
                if (!TextUtils.isEmpty(tag)) {
                    tagView.setText(tag);
                    tagView.setVisibility(VISIBLE);
                } else {
                    tagView.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * 根据name得到相应的ResID
     */
    public int getDrawableId(String name) {
        // The package name comes from the application context, so names resolve against the app's
        // own drawables; the result is only the id, not a loaded drawable.
        Context context = InitApp.getAppContext();
        return getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public CleanItemBean getData() {
        return item;
    }

    /**
     * Stores the bean without touching any view; a later setStatus or bindItem call is needed to
     * show it.
     */
    public void setData(CleanItemBean bean) {
        item = bean;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_view_guide_clean;
    }
}
