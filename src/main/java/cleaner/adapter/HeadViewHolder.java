/*
 * A header row that shows a count taken from a CountBean and hides itself when the value is zero.
 * ButterKnife fills the head field when the holder is created.
 */
package cleaner.adapter;

import android.view.View;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import cleaner.data.CountBean;

public class HeadViewHolder extends BaseViewHolder2<CountBean> {
    @BindView(R.id.head)
    TextView head;

    HeadViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void bind(CountBean itemData) {
        if (itemData.value != 0) {
            head.setVisibility(View.VISIBLE);
            head.setText(itemData.value);
        } else {
            // GONE also removes the header's space, so a zero count collapses the row.
            head.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {

    }
}
