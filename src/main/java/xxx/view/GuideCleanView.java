/*
 * Shows one cleanup item as a row: an icon found by drawable name, a title, and a status area that
 * switches between a scan-state badge, a progress bar and a success icon. bindItem stores the
 * item, fills the icon and title, then hands off to updateStatus. updateStatus can also be called
 * alone later, but for status 2 it reads the flag from the stored item, so an item must already be
 * bound or set with setData.
 */
package xxx.view;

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

    private ImageView imageView;
    private TextView titleText;
    private TextView tagText;
    private TextView scanStateText;
    private ProgressBar progressBar;
    private ImageView successIcon;

    /**
     * Item most recently bound or set; updateStatus reads its flag for status 2, so it must be
     * non-null by then.
     */
    private CleanItemBean data;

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
    protected void initViews(View itemView) {
        // findViewById returns null when the layout lacks an id; bindItem checks imageView and
        // titleText, but updateStatus uses progressBar, scanStateText and successIcon without
        // checks.
        imageView = itemView.findViewById(R.id.image);
        titleText = itemView.findViewById(R.id.tv_text);
        tagText = itemView.findViewById(R.id.tv_tag);
        scanStateText = itemView.findViewById(R.id.tv_scan_state);
        progressBar = itemView.findViewById(R.id.progress_bar);
        successIcon = itemView.findViewById(R.id.iv_success);
    }

    public void bindItem(CleanItemBean item) {
        // A null item is ignored, and the previous data and views stay as they were.
        if (item == null) return;
        this.data = item;
        if (imageView != null) {
            // getIdentifier yields 0 for an unknown name; the image is then left unchanged, not
            // cleared.
            int imageId = getDrawableId(item.getImage());
            if (imageId != 0) {
                imageView.setImageResource(imageId);
            }
        }
        if (titleText != null) titleText.setText(item.getTitle());
        // Any status other than 0, 1 or 2 changes no visibility.
        updateStatus(item.getStatus());
    }

    // 0: not started, 1: in progress, 2: finished
    public void updateStatus(int status) {
        // Statuses 0 and 1 differ only in badge background and progress bar visibility; neither
        // touches the tag text.
        if (status == 0) {
            progressBar.setVisibility(GONE);
            scanStateText.setBackgroundResource(R.drawable.bg_ea2222_circle);
            scanStateText.setVisibility(VISIBLE);
            successIcon.setVisibility(GONE);
        } else if (status == 1) {
            scanStateText.setBackgroundResource(R.drawable.bg_25bfbf_circle);
            scanStateText.setVisibility(VISIBLE);
            successIcon.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);
        } else if (status == 2) {
            // INVISIBLE keeps these views' space in the layout, unlike the GONE used in the other
            // branches.
            scanStateText.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            successIcon.setVisibility(VISIBLE);
            if (tagText != null) {
                String tag = data.getFlag();
                // A null or empty flag hides the tag instead of showing blank text.
                if (!TextUtils.isEmpty(tag)) {
                    tagText.setText(tag);
                    tagText.setVisibility(VISIBLE);
                } else {
                    tagText.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Looks the name up as a drawable in the application package named by InitApp's context, using
     * this view's resources; an unknown name gives 0.
     */
    public int getDrawableId(String resName) {
        Context ctx = InitApp.getAppContext();
        return getResources().getIdentifier(resName, "drawable", ctx.getPackageName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_view_guide_clean;
    }

    public CleanItemBean getData() {
        return data;
    }

    /**
     * Replaces the item without redrawing; its flag only shows on a later updateStatus(2).
     */
    public void setData(CleanItemBean data) {
        this.data = data;
    }
}
