/*
 * Shows one category of another app's junk files in a grid and lets the user pick and delete them
 * through a presenter. onCreate reads a browse type and a title resource from the launching
 * intent. Type 0 gets a single list; any other type gets a two-tab photo/video pager. It wires two
 * MultiTypeAdapters and hands control to a JunkListPresenter built on the shared AppJunkHolder.
 * The presenter calls back into the View2 methods here to fill the lists, switch the selection
 * toolbar and start the delete dialog, while taps from the binders flow back through the listener
 * interfaces to the presenter.
 */
package dramerix.a.activity.clean;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import dramerix.a.activity.DeleteDialogActivity;
import dramerix.a.quick.QuickCleanActivity;
import app.quick.base.ui.CleanBaseActivity;
import cleaner.adapter.DateSelectionListener;
import cleaner.adapter.FileItemBinder;
import cleaner.adapter.FileActionListener;
import cleaner.adapter.DateViewBinder;
import cleaner.adapter.ImageAdapter;
import app.presenter.JunkListPresenter;
import app.presenter.UiContract;
import app.marker.AdMarker;
import cleaner.data.AppJunkHolder;
import cleaner.data.CleanStateHolder;

import com.google.android.material.tabs.TabLayout;
import com.dalrevex.clearmaster.model.AppJunk;
import com.dalrevex.clearmaster.model.DateItem;
import com.dalrevex.clearmaster.model.FileItem;
import com.dalrevex.clearmaster.model.ImageItem;
import com.dalrevex.clearmaster.utils.EventReporter;
import com.dalrevex.clearmaster.utils.StatusBarUtils;
import com.dalrevex.clearmaster.whitelist.WhiteListConfig;
import com.dalrevex.common.utils.ClickUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 微信清理
 */

public class WeChatJunkBrowserActivity extends CleanBaseActivity implements View.OnClickListener, DateSelectionListener, FileActionListener, UiContract.View2, AdMarker {

    ImageView backButton;
    TextView titleView;
    TextView tipsView;
    RecyclerView firstListView;
    TextView cancelView;
    TextView finishTextView;
    TextView selectBatchView;
    TextView selectCountView;
    ProgressBar progressBar;

    /**
     * firstAdapter feeds the single list in browse type 0 or the photos tab in pager mode;
     * secondAdapter only ever feeds the videos tab.
     */
    MultiTypeAdapter firstAdapter;
    MultiTypeAdapter secondAdapter;
    /**
     * Each layout manager is bound to its own adapter through the span lookups set in onCreate, so
     * they cannot be swapped between lists.
     */
    GridLayoutManager firstLayoutManager;
    GridLayoutManager secondLayoutManager;

    /**
     * Assigned in onCreate before any listener can fire; every click handler and binder callback
     * dereferences it without a null check.
     */
    private UiContract.Presenter presenter;
    /**
     * Passed to the delete dialog; it falls back to a fixed package name when the intent carries
     * no "pkg" extra.
     */
    private String targetPackage;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    RecyclerView secondListView;

    /**
     * Index 0 is the photos page and index 1 the videos page, matching pageTitleResIds;
     * refresh(List, List) relies on index 1 being the second list.
     */
    final List<View> pageViews = new ArrayList<>();
    private final Integer[] pageTitleResIds = { R.string.photos, R.string.video };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setStatusBarColor(this, R.color.system_bar);
        StatusBarUtils.setLightMode(this, !StatusBarUtils.isDarkMode(this));

        EventReporter.getInstance().reportClassEvent(this, WeChatJunkBrowserActivity.class);

        // Both extras default to 0, so a bare intent gives the single-list layout and matches none
        // of the analytics branches below.
        Intent intent = getIntent();
        browseType = intent.getIntExtra("intent_type", 0);
        mTitleRes = intent.getIntExtra("intent_title", 0);
        if (mTitleRes == R.string.cleaner_mm_chat_picture_video) {
            EventReporter.getInstance().reportEventWithValue(this, "mind_clear_wechat_deep_clean_page", "mind_clear_mm_items_chat_media");
        } else if (mTitleRes == R.string.cleaner_mm_shoot_picture_video) {
            EventReporter.getInstance().reportEventWithValue(this, "mind_clear_wechat_deep_clean_page", "mind_clear_mm_items_shoot_media");
        } else if (mTitleRes == R.string.cleaner_mm_save_picture) {
            EventReporter.getInstance().reportEventWithValue(this, "mind_clear_wechat_deep_clean_page", "mind_clear_mm_items_saved_picture");
        } else if (mTitleRes == R.string.cleaner_mm_chat_expressions) {
            EventReporter.getInstance().reportEventWithValue(this, "mind_clear_wechat_deep_clean_page", "mind_clear_mm_items_expressions");
        } else if (mTitleRes == R.string.cleaner_mm_download_file) {
            EventReporter.getInstance().reportEventWithValue(this, "mind_clear_wechat_deep_clean_page", "mind_clear_mm_items_download");
        } else if (mTitleRes == R.string.cleaner_mm_chat_voice) {
            EventReporter.getInstance().reportEventWithValue(this, "mind_clear_wechat_deep_clean_page", "mind_clear_mm_items_voice");
        } else if (mTitleRes == R.string.cleaner_mm_chat_background) {
            EventReporter.getInstance().reportEventWithValue(this, "mind_clear_wechat_deep_clean_page", "mind_clear_mm_items_background");
        }

        // The layout chosen here must contain the ids looked up next; the pager layout is
        // additionally expected to hold viewpager and tablayout.
        if (browseType == 0) {
            setContentView(R.layout.activity_junk_browser_onley);
        } else {
            setContentView(R.layout.activity_junk_browser);
        }

        targetPackage = intent.getStringExtra("pkg");
        if (targetPackage == null) targetPackage = "com.tencent.mm";
        titleView = findViewById(R.id.tv_title);
        // This fixed title is only a placeholder until the presenter calls updateTitle with the
        // junk entry's own title.
        titleView.setText(R.string.cleaner_mm_chat_picture_video);
        tipsView = findViewById(R.id.tips);
        selectBatchView = findViewById(R.id.select_batch);
        selectCountView = findViewById(R.id.select_count);
        cancelView = findViewById(R.id.cancel);
        backButton = findViewById(R.id.iv_back);
        finishTextView = findViewById(R.id.finish_text);
        progressBar = findViewById(R.id.progressBar);
        if (StatusBarUtils.isDarkMode(getBaseContext()))
            backButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getBaseContext(), R.color.stroage_clean_back_button)));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The delete button goes through this activity's onClick, which checks the view identity,
        // unlike the inline listeners below.
        finishTextView.setOnClickListener(this);

        firstAdapter = new MultiTypeAdapter();
        secondAdapter = new MultiTypeAdapter();

        // Registration order fixes the view types: ImageItem is 0, DateItem 1 and FileItem 2. The
        // span lookups below depend on ImageItem staying first.
        firstAdapter.register(ImageItem.class, new ImageAdapter(this));
        firstAdapter.register(DateItem.class, new DateViewBinder(this, 0));
        firstAdapter.register(FileItem.class, new FileItemBinder(this));

        secondAdapter.register(ImageItem.class, new ImageAdapter(this));
        // The only difference between the two adapters' binder setups is the 0 or 1 handed to
        // DateViewBinder here.
        secondAdapter.register(DateItem.class, new DateViewBinder(this, 1));
        secondAdapter.register(FileItem.class, new FileItemBinder(this));

        // Four columns per row; image cells take one column each while every other row type spans
        // the whole width.
        firstLayoutManager = new GridLayoutManager(this, 4);
        secondLayoutManager = new GridLayoutManager(this, 4);

        firstLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // For example, a list of one date header followed by five images lays out as a
                // full-width header, a row of four thumbnails, then one thumbnail alone on the
                // next row.
                int type = firstAdapter.getItemViewType(position);
                return type == 0 ? 1 : 4;
            }
        });

        secondLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = secondAdapter.getItemViewType(position);
                return type == 0 ? 1 : 4;
            }
        });

        // Cancel goes to the same presenter call as the system back key in onBackPressed.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClearAll();
            }
        });

        // The label of this toggle is set by showSelectedAll, depending on whether everything is
        // currently selected.
        selectBatchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onReload();
            }
        });

        // The view must be attached before onItemSelected so that any callbacks the presenter
        // makes already have a target.
        presenter = new JunkListPresenter(AppJunkHolder.getInstance());
        presenter.onViewAttached(this);
        presenter.onItemSelected(browseType);

        // The list, layout manager and adapter are wired before the presenter call in each branch,
        // so the items it delivers can be laid out.
        if (browseType == 0) {
            firstListView = findViewById(R.id.list);
            firstListView.setLayoutManager(firstLayoutManager);
            firstListView.setAdapter(firstAdapter);
            firstListView.addItemDecoration(new PaddingItemDecoration((int) getResources().getDimension(R.dimen.cleaner_browser_item_padding)));
            presenter.onCancel();
        } else {
            // setupViewPager must run before the presenter call below, because it creates the second
            // list, its adapter hookup and the viewPager that refresh(List, List) relies on.
            setupViewPager();
            presenter.onBack();
        }
    }

    /**
     * Zero selects the single-list mode; any other value selects the pager. It also decides which
     * date-selection overload is honoured.
     */
    private int browseType = 0;
    /**
     * Public and read both at startup and on delete clicks to choose the analytics value for this
     * category.
     */
    public int mTitleRes = 0;

    /**
     * Builds two pages from the same layout, each holding its own RecyclerView with id listview,
     * and binds them to the adapters and tabs.
     */
    private void setupViewPager() {
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tablayout);

        // Inflated without a parent because the pager adapter adds and removes these views itself.
        View photoRecylerVIew = getLayoutInflater().inflate(R.layout.view_recyclewview,null);
        View videoRecylerVIew = getLayoutInflater().inflate(R.layout.view_recyclewview,null);

        pageViews.add(photoRecylerVIew);
        pageViews.add(videoRecylerVIew);

        // Pages are fixed views kept alive in pageViews. instantiateItem attaches the page,
        // destroyItem detaches it, and isViewFromObject compares by identity, since the page view
        // is its own key.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                viewPager.addView(pageViews.get(position));
                return pageViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                viewPager.removeView(pageViews.get(position));
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles are indexed by position, so pageTitleResIds must have at least as many
                // entries as pageViews.
                return getString(pageTitleResIds[position]);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });

        firstListView = (RecyclerView) photoRecylerVIew.findViewById(R.id.listview);
        secondListView = (RecyclerView) videoRecylerVIew.findViewById(R.id.listview);

        firstListView.setLayoutManager(firstLayoutManager);
        firstListView.setAdapter(firstAdapter);
        firstListView.addItemDecoration(new PaddingItemDecoration((int) getResources().getDimension(R.dimen.cleaner_browser_item_padding)));

        secondListView.setLayoutManager(secondLayoutManager);
        secondListView.setAdapter(secondAdapter);
        secondListView.addItemDecoration(new PaddingItemDecoration((int) getResources().getDimension(R.dimen.cleaner_browser_item_padding)));

        // Called after the adapter is set, so the tabs are created from getPageTitle with one tab
        // per page.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void showNoCached() {
        finish();
    }

    @Override
    public void updateTitle(AppJunk junk) {
        titleView.setText(junk.title);
        tipsView.setText(junk.description);
    }

    @Override
    public void refresh(List<?> items) {
        firstAdapter.setItems(items);
        firstAdapter.notifyDataSetChanged();
    }

    @Override
    public void refresh(List<?> firstItems,List<?> cacheItems) {
        firstAdapter.setItems(firstItems);
        firstAdapter.notifyDataSetChanged();

        secondAdapter.setItems(cacheItems);
        secondAdapter.notifyDataSetChanged();

        if(firstItems == null || firstItems.size() <= 0) {
            // With no items for the first tab, the pager jumps to the second tab (index 1). This
            // method reads viewPager, which only setupViewPager assigns, so it can only be used when
            // browseType is not 0.
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void hideSelectionViews() {
        selectBatchView.setVisibility(View.GONE);
        selectCountView.setVisibility(View.GONE);
        cancelView.setVisibility(View.GONE);

        backButton.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);

        finishTextView.setEnabled(false);
        finishTextView.setText(R.string.item_delete);
    }

    @Override
    public void showSelectionViews() {
        selectBatchView.setVisibility(View.VISIBLE);
        selectCountView.setVisibility(View.VISIBLE);
        cancelView.setVisibility(View.VISIBLE);

        backButton.setVisibility(View.INVISIBLE);
        titleView.setVisibility(View.GONE);

        finishTextView.setEnabled(true);
    }

    @Override
    public void showSelectionCount(int count) {
        selectCountView.setText(getString(R.string.batch_content, String.valueOf(count)));
        if (count <= 0) {
            finishTextView.setText(R.string.item_delete);
        } else {
            finishTextView.setText(getText(R.string.item_delete) + " (" + count + ")");
        }
    }

    @Override
    public void showSelectedAll(boolean selectedAll) {
        selectBatchView.setText(getString(selectedAll ? R.string.select_nothing : R.string.select_all));
    }

    @Override
    public void startRemoveDialog(List<String> junks) {
        Intent intent = DeleteDialogActivity.getDialogRemove(this, junks, 4, targetPackage);
        startActivityForResult(intent, WhiteListConfig.codeStart);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == WhiteListConfig.codeStart) {
            if (resultCode == Activity.RESULT_OK) {
                // The presenter deletes before the next screen opens, so the removal has already
                // happened whether or not the launch below succeeds.
                presenter.onDeleteSelected();
                reportHomeKey();
                // Any exception from building or starting this intent is caught, so the activity
                // stays open after the deletion.
                try {
                    Intent intent = new Intent(getApplicationContext(), QuickCleanActivity.class);
                    intent.putExtra("clean_type", 11);
                    intent.putExtra("extra_data", extraBean);
                    startActivity(intent);
                }catch (Exception e) {

                }
            }
        }
    }

    private void reportHomeKey() {

    }

    @Override
    public void onFileClicked(File file) {
        if(file != null) {
            ClickUtils.openFile(this, file.getAbsolutePath());
        }
    }

    @Override
    public void onFileSelected(FileItem fileItem) {
        presenter.onFileClick(fileItem);
    }

    @Override
    public void onSelectionClicked(DateItem dateItem) {
        if (browseType == 0) {
            presenter.onDateClick(dateItem);
        }
    }

    @Override
    public void onSelectionClicked(DateItem dateItem, int index) {
        if (browseType != 0) {
            presenter.onDateItemClick(dateItem, index);
        }
    }

    @Override
    public void onBackPressed() {
        presenter.onClearAll();
    }

    @Override
    public void onClick(View v) {
        if (v == finishTextView) {
            if (mTitleRes == R.string.cleaner_mm_chat_picture_video) {
                EventReporter.getInstance().reportEventWithValue(this, "mind_clear_wechat_deep_clean_delete_click", "mind_clear_mm_items_chat_media");
            } else if (mTitleRes == R.string.cleaner_mm_shoot_picture_video) {
                EventReporter.getInstance().reportEventWithValue(this, "mind_clear_wechat_deep_clean_delete_click", "mind_clear_mm_items_shoot_media");
            } else if (mTitleRes == R.string.cleaner_mm_save_picture) {
                EventReporter.getInstance().reportEventWithValue(this, "mind_clear_wechat_deep_clean_delete_click", "mind_clear_mm_items_saved_picture");
            } else if (mTitleRes == R.string.cleaner_mm_chat_expressions) {
                EventReporter.getInstance().reportEventWithValue(this, "mind_clear_wechat_deep_clean_delete_click", "mind_clear_mm_items_expressions");
            } else if (mTitleRes == R.string.cleaner_mm_download_file) {
                EventReporter.getInstance().reportEventWithValue(this, "mind_clear_wechat_deep_clean_delete_click", "mind_clear_mm_items_download");
            } else if (mTitleRes == R.string.cleaner_mm_chat_voice) {
                EventReporter.getInstance().reportEventWithValue(this, "mind_clear_wechat_deep_clean_delete_click", "mind_clear_mm_items_voice");
            } else if (mTitleRes == R.string.cleaner_mm_chat_background) {
                EventReporter.getInstance().reportEventWithValue(this, "mind_clear_wechat_deep_clean_delete_click", "mind_clear_mm_items_background");
            }
            CleanStateHolder.getInstance().refreshPending = true;
            presenter.onSelectAll();
        }
    }

    /**
     * Gives every item half the configured padding on each side and pads the list itself by the
     * same half. For example, a 16px dimension gives 8px per side: two neighbouring cells are
     * 8+8=16px apart, and an edge cell is 8px of list padding plus 8px of item offset, also 16px
     * from the edge.
     */
    private class PaddingItemDecoration extends RecyclerView.ItemDecoration {

        private final int spacing;

        private PaddingItemDecoration(int padding) {
            // Integer division, so an odd padding of 15px becomes 7px per side and 14px gaps.
            this.spacing = padding / 2;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // getItemOffsets runs for every item on each layout pass. The check makes setPadding
            // run only until the list's padding matches, instead of on every call.
            if (parent.getPaddingLeft() != spacing) {
                parent.setPadding(spacing, spacing, spacing, spacing);
                // Disabling clipping lets items scroll through the padded area instead of being
                // cut off at the padding edge.
                parent.setClipToPadding(false);
            }
            outRect.top = spacing;
            outRect.bottom = spacing;
            outRect.left = spacing;
            outRect.right = spacing;
        }
    }
}
