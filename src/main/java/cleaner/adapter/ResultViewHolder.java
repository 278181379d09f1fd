/*
 * A view holder for a result card that finds each widget once in the constructor and keeps it in a
 * public field for the binding code to use. It holds the same set of views as ResultItemViewHolder
 * plus an extra garbage-background image.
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

public class ResultViewHolder extends RecyclerView.ViewHolder  {

    /**
     * Any field is null when the layout lacks the matching id, since findViewById returns null
     * then; callers should expect that for layouts without the extra image.
     */
    public ImageView bgImage;
    public PAGView bgPagView;
    public ImageView garbageBgImage;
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
     * Doing every lookup once here means rebinding a recycled holder does no further view
     * searching.
     */
    public ResultViewHolder(View view) {
        super(view);
        this.bgImage = view.findViewById(R.id.img_bg);
        this.garbageBgImage = view.findViewById(R.id.img_garbage_bg);
        this.bgPagView = view.findViewById(R.id.pag_view_bg);
        this.titleText = view.findViewById(R.id.tv_title);
        this.copyText = view.findViewById(R.id.tv_copy);
        this.successImage = view.findViewById(R.id.img_success);
        this.successText = view.findViewById(R.id.tv_success);
        this.buttonLayout = view.findViewById(R.id.rlt_btn);
        this.button = view.findViewById(R.id.tv_btn);
        this.buttonPagView = view.findViewById(R.id.pag_view_btn);
        this.successButton = view.findViewById(R.id.tv_btn_success);
        this.shapeView = view.findViewById(R.id.shape);
    }
}
