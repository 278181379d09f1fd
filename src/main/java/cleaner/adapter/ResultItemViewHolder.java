/*
 * A view holder for a result card that looks up its widgets once, in the constructor, and exposes
 * them as public fields so binding code elsewhere can set them directly. Among them are PAG
 * animation views for the background and the button, alongside the plain image, text and shape
 * views.
 */
package cleaner.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.view.ShapeTextView;

import org.libpag.PAGView;

public class ResultItemViewHolder  extends RecyclerView.ViewHolder  {

    /**
     * Each field is null when the inflated layout has no view with the matching id, because
     * findViewById returns null then.
     */
    public ImageView bgImage;
    public PAGView bgPagView;
    public TextView titleText;
    public TextView copyText;
    public ImageView successImage;
    public TextView successText;
    public RelativeLayout buttonLayout;
    public ShapeTextView button;
    public PAGView buttonPagView;
    public ShapeTextView successButton;
    public View shapeView;

    /**
     * Lookups run only here, so binding a recycled holder reuses these references instead of
     * searching the tree again.
     */
    public ResultItemViewHolder(View view) {
        super(view);
        this.bgImage = view.findViewById(R.id.img_bg);
        this.bgPagView = view.findViewById(R.id.pag_view_bg);
        this.titleText = view.findViewById(R.id.tv_title);
        this.copyText =  view.findViewById(R.id.tv_copy);
        this.successImage = view.findViewById(R.id.img_success);
        this.successText = view.findViewById(R.id.tv_success);
        this.buttonLayout = view.findViewById(R.id.rlt_btn);
        this.button = view.findViewById(R.id.tv_btn);
        this.buttonPagView = view.findViewById(R.id.pag_view_btn);
        this.successButton = view.findViewById(R.id.tv_btn_success);
        this.shapeView = view.findViewById(R.id.shape);
    }
}
