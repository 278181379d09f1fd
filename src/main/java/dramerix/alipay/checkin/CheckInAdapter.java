/*
 * Shows a row of daily check-in cards, one per AlipayExtractConfigBean, each labelled with its day
 * number in Chinese and showing an amount in yuan. Status 2 marks a finished day with a badge and
 * a grey amount. The highlight goes to the item that isFirstPending finds by scanning earlier
 * items on each bind.
 */
package dramerix.alipay.checkin;

import android.graphics.Color;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.RecyclerView;

import dramerix.alipay.bean.AlipayExtractConfigBean;

import com.blankj.utilcode.util.SpanUtils;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;

import java.util.Arrays;
import java.util.List;

public class CheckInAdapter extends RecyclerView.Adapter {

    private List<AlipayExtractConfigBean> items;

    public CheckInAdapter(List<AlipayExtractConfigBean> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CheckInViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing.
        return items != null ? items.size() : 0;
    }

    public CheckInViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alipay_item_check_in, parent, false);
        return new CheckInViewHolder(view);
    }

    public void bindViewHolder(CheckInViewHolder viewHolder, int position) {
        // Positions outside the list are skipped, and the holder keeps its previous contents.
        if (items != null && position < items.size()) {
            viewHolder.bindItem(position, items.get(position));
        }
    }

    /**
     * True when no item before position has status 1, with null items skipped. For example,
     * statuses [2, 1, 1] give true at position 1 and false at position 2. The scan is linear, so
     * each bind checks up to position items.
     */
    private boolean isFirstPending(int position) {
        for (int i = 0; i < position; i++) {
            AlipayExtractConfigBean other = items.get(i);
            if (other != null && other.getStatus() == 1) {
                return false;
            }
        }
        return true;
    }

    class CheckInViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds nine labels indexed directly by position, so the list must hold at most nine
         * items.
         */
        private List<String> chineseDays = Arrays.asList("一", "二", "三", "四", "五", "六", "七", "八", "九");

        /**
         * This flag belongs to the holder, not the list. It is cleared once the holder binds a
         * highlighted item. The highlight colours go only to the first status-1 item in the list;
         * every other item takes the plain colours.
         */
        private boolean firstBind = true;

        private TextView amountView;
        private ShapeTextView dayView;
        private ShapeTextView finishView;

        private ShapeRelativeLayout contentLayout;

        public CheckInViewHolder(View itemView) {
            super(itemView);

            amountView = itemView.findViewById(R.id.tv_amount);
            dayView = itemView.findViewById(R.id.stv_day);
            finishView = itemView.findViewById(R.id.stv_check_finish);
            contentLayout = itemView.findViewById(R.id.srl_content);
            amountView = itemView.findViewById(R.id.tv_amount);
        }

        private void bindItem(int position, AlipayExtractConfigBean item) {
            if (item != null) {
                if (dayView != null) {
                    // Position 0 becomes 第一天 and position 2 becomes 第三天.
                    dayView.setText("第" + chineseDays.get(position) + "天");
                }

                if (amountView != null) {
                    // The currency sign is drawn at 12dp while the amount keeps the view's own
                    // text size.
                    amountView.setText(new SpanUtils()
                            .append("￥").setSpans(new AbsoluteSizeSpan(12, true))
                            .append(item.getShowAmount() + "元")
                            .create());
                }

                // Each branch sets both badge visibility and colour, because a recycled holder
                // keeps whatever the previous item left.
                if (item.getStatus() == 2) {
                    finishView.setVisibility(View.VISIBLE);
                    amountView.setTextColor(Color.parseColor("#FF9E977D"));
                }else {
                    finishView.setVisibility(View.GONE);
                    amountView.setTextColor(Color.parseColor("#FFCF3237"));
                }

                // Status 1 alone is not enough: the item must also be the first status-1 item in
                // the list.
                if (item.getStatus() == 1 && isFirstPending(position)) {
                    firstBind = false;

                    contentLayout.getShapeDrawableBuilder()
                            .setStrokeColor(Color.parseColor("#FFEC5A46"))
                            .intoBackground();

                    dayView.getShapeDrawableBuilder()
                            .setSolidColor(Color.parseColor("#FFEC5A46"))
                            .intoBackground();
                }else {
                    contentLayout.getShapeDrawableBuilder()
                            .setStrokeColor(Color.parseColor("#FFFFC9AE"))
                            .intoBackground();

                    dayView.getShapeDrawableBuilder()
                            .setSolidColor(Color.parseColor("#FFEC8C46"))
                            .intoBackground();
                }
            }
        }
    }
}
