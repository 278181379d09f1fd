/*
 * Binds a card that shows a total-size headline and four fixed category rows (icon, title string,
 * size text) from the first entry of a BigCardItems list. It hides the whole card when that list
 * is null or empty. The constructor looks up every child view once and registers the card as its
 * own click listener, so setData can be called again and again to rebind the same views. setData
 * stores the list, reads length and prompt from the first entry, and then updateDescription and
 * updateVisibility both read the totalSize it has just set. A tap reports an event through
 * EventReporter and starts CleanTencentActivity.
 */
package dramerix.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import dramerix.a.activity.CleanTencentActivity;

import com.dalrevex.clearmaster.model.BigCardItems;
import com.dalrevex.clearmaster.utils.DbFileUtils;
import com.dalrevex.clearmaster.utils.EventReporter;
import com.dalrevex.clearmaster.utils.LogUtils2;

import java.util.ArrayList;
import java.util.List;

public class BigCardView implements View.OnClickListener {
    private final View rootView;
    private final Context context;
    private final ViewGroup bottomContent;
    private final ViewGroup contentLayout;
    private final TextView descView;
    /**
     * The four slot arrays are parallel and indexed 0 to 3. Index i of itemIcons, itemTitles and
     * itemSizes is a child of itemViews[i], and setData fills them in the same order as the four
     * prompt values.
     */
    private final View[] itemViews = new View[4];
    private final ImageView[] itemIcons = new ImageView[4];
    private final TextView[] itemTitles = new TextView[4];
    private final TextView[] itemSizes = new TextView[4];
    /**
     * Assigned from the first item's length in setData and read by updateDescription and
     * updateVisibility. Zero or less hides the content and bottom areas.
     */
    private long totalSize = 0L;
    /**
     * Holds a copy of the last list passed to setData. It is cleared before each copy, so
     * rebinding never accumulates entries, and only its first element is ever read.
     */
    private final ArrayList<BigCardItems> items = new ArrayList<>();
    public static final String TAG = "l1\u0399l";

    public BigCardView(View itemView) {
        this.rootView = itemView;
        this.context = itemView.getContext();
        contentLayout = (ViewGroup) rootView.findViewById(R.id.contentLayout);
        bottomContent = (ViewGroup) rootView.findViewById(R.id.bottom_content);
        descView = (TextView) rootView.findViewById(R.id.desc);
        itemViews[0] = rootView.findViewById(R.id.imageView1);
        itemViews[1] = rootView.findViewById(R.id.imageView2);
        itemViews[2] = rootView.findViewById(R.id.imageView3);
        itemViews[3] = rootView.findViewById(R.id.imageView4);
        // Each item_icon, item_title1 and item_title2 lookup is scoped to its own row view, so the
        // same ids in the four rows resolve to four distinct children.
        itemIcons[0] = itemViews[0].findViewById(R.id.item_icon);
        itemIcons[1] = itemViews[1].findViewById(R.id.item_icon);
        itemIcons[2] = itemViews[2].findViewById(R.id.item_icon);
        itemIcons[3] = itemViews[3].findViewById(R.id.item_icon);
        itemTitles[0] = itemViews[0].findViewById(R.id.item_title1);
        itemTitles[1] = itemViews[1].findViewById(R.id.item_title1);
        itemTitles[2] = itemViews[2].findViewById(R.id.item_title1);
        itemTitles[3] = itemViews[3].findViewById(R.id.item_title1);
        itemSizes[0] = itemViews[0].findViewById(R.id.item_title2);
        itemSizes[1] = itemViews[1].findViewById(R.id.item_title2);
        itemSizes[2] = itemViews[2].findViewById(R.id.item_title2);
        itemSizes[3] = itemViews[3].findViewById(R.id.item_title2);
        // The whole card is the click target, and onClick ignores which view was tapped.
        itemView.setOnClickListener(this);
        initViews();
    }

    public void setData(List<BigCardItems> items) {
        LogUtils2.logDebug(TAG, "setData list:" + items);
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        // Checks the argument rather than the copy; the two agree here because the copy was just
        // refilled from it.
        if (items == null || items.size() <= 0) {
            rootView.setVisibility(View.GONE);
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        BigCardItems bigCardItems = null;
        // Takes only the first element and breaks. A null first element falls into the GONE branch
        // below.
        for (BigCardItems next : this.items) {
            bigCardItems = next;
            break;
        }
        LogUtils2.logDebug(TAG, "setData bigCardItems:" + bigCardItems);
        if (bigCardItems == null) {
            rootView.setVisibility(View.GONE);
            return;
        }
        totalSize = bigCardItems.length;
        String promote = bigCardItems.getPrompt();
        String normalSize = "214MB";
        String chatSize = "88MB";
        String fileSize = "92MB";
        String othersSize = "46MB";
        // prompt holds four comma-separated byte sizes; otherwise fixed defaults are shown
        if (promote != null) {
            // Each of the first four parts must parse as a long, or Long.parseLong throws
            // NumberFormatException out of setData. Parts after the fourth are ignored, and fewer
            // than four parts keep every default. For example, "1048576,0,2048,10" yields four
            // formatted sizes.
            String[] split = promote.split(",");
            if (split.length >= 4) {
                long normal = Long.parseLong(split[0]);
                long chat = Long.parseLong(split[1]);
                long file = Long.parseLong(split[2]);
                long others = Long.parseLong(split[3]);
                normalSize = DbFileUtils.formatSize(normal);
                chatSize = DbFileUtils.formatSize(chat);
                fileSize = DbFileUtils.formatSize(file);
                othersSize = DbFileUtils.formatSize(others);
            }
        }
        // Both helpers read totalSize, so they must run after it is assigned above.
        updateDescription();
        updateVisibility();
        // Icons and title strings are fixed per slot; only the size texts change with the prompt.
        itemIcons[0].setImageResource(R.drawable.normal_icon);
        itemIcons[1].setImageResource(R.drawable.chat_image);
        itemIcons[2].setImageResource(R.drawable.manager_clean_download_icon);
        itemIcons[3].setImageResource(R.drawable.others);

        itemTitles[0].setText(R.string.normal_tittle);
        itemTitles[1].setText(R.string.chat_tittle);
        itemTitles[2].setText(R.string.file_tittle);
        itemTitles[3].setText(R.string.others_tittle);

        itemSizes[0].setText(normalSize);
        itemSizes[1].setText(chatSize);
        itemSizes[2].setText(fileSize);
        itemSizes[3].setText(othersSize);
    }

    /**
     * Builds find_text, then the formatted totalSize, then find_files, and colours only the size
     * red. The span starts at text.length() and ends at the builder length measured before
     * find_files is appended. SPAN_EXCLUSIVE_EXCLUSIVE keeps the appended suffix outside the span.
     */
    private void updateDescription() {
        String text = context.getString(R.string.find_text);
        String size = DbFileUtils.formatSize(totalSize);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text);
        builder.append(size);
        builder.setSpan(new ForegroundColorSpan(Color.RED), text.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(context.getString(R.string.find_files));
        descView.setText(builder);
    }

    private void updateVisibility() {
        // A zero or negative total hides both the content and bottom areas, while the card and its
        // description stay visible.
        if (totalSize > 0) {
            contentLayout.setVisibility(View.VISIBLE);
            bottomContent.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.GONE);
            bottomContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The event is reported before the activity start is attempted, so it is recorded even
        // when no activity resolves. Only ActivityNotFoundException is caught.
        try {
            EventReporter.getInstance().reportEventWithValue(context, "mind_clear_wechat_clean_click", "mind_clear_large_file");
            CleanTencentActivity.start(v.getContext());
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty, and called last in the constructor after all lookups.
     */
    private void initViews() {}
}
