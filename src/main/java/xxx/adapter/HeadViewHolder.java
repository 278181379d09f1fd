/*
 * Shows a section header from a string resource and hides it when the item has no title; taps on
 * it do nothing.
 */
package xxx.adapter;

import android.view.View;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import xxx.data.HeaderItem;

public class HeadViewHolder extends BaseViewHolder<HeaderItem> {

    @BindView(R.id.head)
    TextView head;

    HeadViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(HeaderItem item) {
        // A `titleRes` of 0 means no resource, so the header is set to GONE and takes no space
        // instead of keeping a recycled row's text.
        if (item.titleRes != 0) {
            head.setVisibility(View.VISIBLE);
            head.setText(item.titleRes);
        } else {
            head.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
