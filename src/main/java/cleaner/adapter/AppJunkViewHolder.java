/*
 * Shows one AppJunk row in the junk-cleaning list: name, formatted size and icon, plus either a
 * check box for normal items or a right arrow for deep items. Items flagged isTop also show a
 * section header, whose variant depends on cleanType. Items flagged isNormalBottom show a clean
 * button. When the context is a WeChatJunkActivity, bind reads its fold, scan and total fields to
 * decide whether content is collapsed, which totals to show, and whether the clean button and
 * check box are enabled. User actions go back through AppJunkListener: check changes, fold
 * toggles, clean taps and taps on deep items.
 */
package cleaner.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.cleaner.app.R;

import dramerix.a.activity.clean.WeChatJunkActivity;

import com.dalrevex.clearmaster.model.AppJunk;
import com.dalrevex.clearmaster.utils.DbFileUtils;

public class AppJunkViewHolder extends BaseViewHolder2<AppJunk> implements View.OnClickListener {

    /**
     * Used only to read state from WeChatJunkActivity. With any other context, that part of bind
     * is skipped.
     */
    private final Context context;
    private final TextView headerView;
    private final TextView nameView;
    private final TextView dataView;
    private final ImageView rightArrow;
    private final CheckBox checkBox;
    private final AppJunkListener listener;

    private final ImageView headArrow;
    private final TextView totalDataView;
    private final TextView cleanFilesView;

    private final RelativeLayout headerLayout;
    private final RelativeLayout subHeaderLayout;
    private final RelativeLayout contentLayout;
    private final RelativeLayout bottomContent;

    private final ImageView iconView;
    private final View gapView;

    /**
     * Item last bound. The click handlers read this field, so after the holder is reused they act
     * on the current item.
     */
    private AppJunk junk;

    AppJunkViewHolder(View itemView, AppJunkListener listener, Context context) {
        super(itemView);

        this.listener = listener;
        this.context = context;
        nameView = itemView.findViewById(R.id.name);
        dataView = itemView.findViewById(R.id.data);
        headerView = itemView.findViewById(R.id.header);
        rightArrow = itemView.findViewById(R.id.right_arrow);
        checkBox = itemView.findViewById(R.id.checkbox);
        headArrow = itemView.findViewById(R.id.headArrow);
        totalDataView = itemView.findViewById(R.id.totalData);
        cleanFilesView = itemView.findViewById(R.id.textView2);
        headerLayout = itemView.findViewById(R.id.headerLayout);
        subHeaderLayout = itemView.findViewById(R.id.headerLayout2);

        contentLayout = itemView.findViewById(R.id.contentLayout);
        bottomContent = itemView.findViewById(R.id.bottom_content);
        iconView = itemView.findViewById(R.id.imageView);
        gapView = itemView.findViewById(R.id.gap);
    }

    public void bind(AppJunk junk) {
        this.junk = junk;
        nameView.setText(junk.title);
        dataView.setText(DbFileUtils.formatSize(junk.junkSize));

        // Deep items show the arrow and respond to row taps. Normal items show the check box
        // instead.
        rightArrow.setVisibility(junk.isDeep ? View.VISIBLE : View.GONE);
        checkBox.setVisibility(junk.isDeep ? View.GONE : View.VISIBLE);

        // Only a top item shows a header: headerLayout when cleanType is 1, subHeaderLayout for
        // any other type. For example, isTop with cleanType 2 shows subHeaderLayout only.
        headerLayout.setVisibility(junk.isTop && junk.cleanType == 1 ? View.VISIBLE : View.GONE);
        subHeaderLayout.setVisibility(junk.isTop && junk.cleanType != 1 ? View.VISIBLE : View.GONE);
        // The total size and fold arrow appear only on the top normal item. The top deep item gets
        // the gap view instead.
        totalDataView.setVisibility(junk.isTop && !junk.isDeep ? View.VISIBLE : View.GONE);
        headArrow.setVisibility(junk.isTop && !junk.isDeep ? View.VISIBLE : View.GONE);

        gapView.setVisibility(junk.isTop && junk.isDeep ? View.VISIBLE : View.GONE);
        headerView.setText(junk.isDeep ? itemView.getResources().getString(R.string.clean_deep_items) :
                itemView.getResources()
                        .getString(R.string.clean_normal_items));

        // A size of zero marks the item as not found. This replaces the size text set above, greys
        // the name and disables the check box.
        if (junk.getJunkSize() == 0) {
            dataView.setText(itemView.getResources().getString(R.string.not_found));
            nameView.setTextColor(itemView.getResources().getColor(R.color.text_disabled));
            checkBox.setEnabled(false);
        } else {
            nameView.setTextColor(itemView.getResources().getColor(R.color.text_enabled));
            checkBox.setEnabled(true);
        }

        checkBox.setChecked(this.junk.isChecked);
        // A click listener, not a change listener, so setChecked during bind does not call back.
        // The new state is written into the item before the listener is told.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppJunkViewHolder.this.junk.isChecked = checkBox.isChecked();
                listener.onAppJunkCheckBoxClick(AppJunkViewHolder.this.junk);
            }
        });

        // Rows with no junk ignore taps. Clearing the listener keeps a reused holder from
        // answering taps meant for an earlier item.
        if (junk.getJunkSize() != 0) {
            itemView.setOnClickListener(this);
        } else {
            itemView.setOnClickListener(null);
        }

        bottomContent.setVisibility(this.junk.isNormalBottom ? View.VISIBLE : View.GONE);
        // The last item of the list gets a different bottom border drawable.
        if (this.junk.isListBottom) {
            contentLayout.setBackgroundResource(R.drawable.wx_bottom_border);
        } else {
            contentLayout.setBackgroundResource(R.drawable.wx_bottom_border_normal);
        }

        headArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAppJunkFold();
            }
        });

        if (context instanceof WeChatJunkActivity) {
            // While folded, items of cleanType 1 are hidden and the arrow points down. When
            // unfolded, every content row shows and the arrow points up.
            if (((WeChatJunkActivity) context).isFold) {
                contentLayout.setVisibility(AppJunkViewHolder.this.junk.cleanType == 1 ? View.GONE : View.VISIBLE);
                headArrow.setImageResource(R.drawable.down_arrow);
            } else {

                contentLayout.setVisibility(View.VISIBLE);
                headArrow.setImageResource(R.drawable.up_arrow);
            }


            // This reads the visibility set earlier in bind, so it applies only to the top normal
            // item.
            if (totalDataView.getVisibility() == View.VISIBLE) {
                totalDataView.setText(((WeChatJunkActivity) context).normalTotalDataStr);
            }

            if (bottomContent.getVisibility() == View.VISIBLE) {
                // The clean button shows the selected size and is enabled only when that total is
                // non-zero and no scan is running. For example, a total of 0 or an active scan
                // leaves only the plain label, disabled.
                if (((WeChatJunkActivity) context).clearTotalData != 0 && !((WeChatJunkActivity) context).isScaning) {
                    cleanFilesView.setText(
                            itemView.getResources().getString(R.string.clean_files) + " " + ((WeChatJunkActivity) context).clearTotalDataStr);
                    cleanFilesView.setEnabled(true);
                } else {
                    cleanFilesView.setText(itemView.getResources().getString(R.string.clean_files));
                    cleanFilesView.setEnabled(false);
                }

                cleanFilesView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onCleanBtnClicked();
                    }
                });
            }
            // A running scan disables the check box even for items that have junk, overriding the
            // enabling above.
            if (((WeChatJunkActivity) context).isScaning) {
                checkBox.setEnabled(false);
            }
        }

        iconView.setImageResource(this.junk.icon);

    }

    @Override
    public void onClick(View v) {
        // Only deep items react to a row tap. Normal items are toggled through their check box.
        if (v == itemView) {
            if (junk.isDeep) {
                listener.onAppJunkClicked(this.junk);
            }
        }
    }
}
