/*
 * Builds a tools hub screen: a settings icon, six entry views that open internal pages through
 * custom-scheme URLs, and a grid of six file-category tiles. initView wires the click handlers,
 * builds a list of ManagerBean items in a fixed order, and attaches a MultiTypeAdapter that draws
 * them through ManagerViewBinder. The grid's span lookup sizes each item from its view type. The
 * layout manager catches anything thrown while laying out children. All setup happens in initView,
 * and lazyLoad does nothing.
 */
package app.fragment;

import android.content.Intent;
import android.view.View;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dramerix.a.activity.detail.SettingsActivity;
import cleaner.adapter.ManagerViewBinder;
import cleaner.data.ManagerBean;
import cleaner.data.ViewTypeItem;
import dramerix.feed.fragment.BaseFragment;

import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.OpenUtils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class ManagerFragment2 extends BaseFragment {

    /**
     * Total grid columns. getSpanSize divides this by an item's view type, so type 1 fills a row,
     * type 2 takes half and type 4 takes one column.
     */
    private final int spanCount = 4;
    /**
     * The column count is written as the literal 4 rather than spanCount; the two must stay equal
     * for the span math to fill whole rows.
     */
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4) {
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // Any Exception or Error from the layout pass is printed and not rethrown, so it does
            // not propagate to the caller.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wyql;
    }

    @Override
    protected void lazyLoad(boolean firstVisiable) {
    }

    @Override
    protected void initView(View views) {

        // Every lookup is null-checked, so the layout may leave out any of these entries.
        if (views.findViewById(R.id.settings_image_view) != null)
            views.findViewById(R.id.settings_image_view).setOnClickListener(this::onSettingsClick);

        if (views.findViewById(R.id.id_appstroe_main_item_1) != null)
            views.findViewById(R.id.id_appstroe_main_item_1).setOnClickListener(this::onQuickCleanClick);

        if (views.findViewById(R.id.id_appstroe_main_item_2) != null)
            views.findViewById(R.id.id_appstroe_main_item_2).setOnClickListener(this::onRubbishCleanClick);

        if (views.findViewById(R.id.id_appstroe_main_item_3) != null)
            views.findViewById(R.id.id_appstroe_main_item_3).setOnClickListener(this::onMalwareCleanClick);

        if (views.findViewById(R.id.id_appstroe_main_item_4) != null)
            views.findViewById(R.id.id_appstroe_main_item_4).setOnClickListener(this::onFraudCleanClick);

        if (views.findViewById(R.id.id_appstroe_main_item_5) != null)
            views.findViewById(R.id.id_appstroe_main_item_5).setOnClickListener(this::onWechatCheckClick);

        if (views.findViewById(R.id.id_appstroe_main_item_6) != null)
            views.findViewById(R.id.id_appstroe_main_item_6).setOnClickListener(this::onVirusCleanClick);

        // The grid is optional as well; without a view with this id no items are built.
        RecyclerView recyclerView = views.findViewById(R.id.list);
        if (null != recyclerView) {
            // Insertion order is display order: video, photo, music, apk, doc, download.
            List<Object> items = new ArrayList<>();
            ManagerBean managerBean = new ManagerBean();
            managerBean.nameId = R.string.video_m;
            managerBean.iconId = R.drawable.manager_video;
            items.add(managerBean);
            managerBean = new ManagerBean();
            managerBean.nameId = R.string.photo_m;
            managerBean.iconId = R.drawable.manager_photo;
            items.add(managerBean);
            managerBean = new ManagerBean();
            managerBean.nameId = R.string.music_m;
            managerBean.iconId = R.drawable.manager_music;
            items.add(managerBean);
            managerBean = new ManagerBean();
            managerBean.nameId = R.string.apk_m;
            managerBean.iconId = R.drawable.manager_apk;
            items.add(managerBean);
            managerBean = new ManagerBean();
            managerBean.nameId = R.string.doc_m;
            managerBean.iconId = R.drawable.manager_doc;
            items.add(managerBean);
            managerBean = new ManagerBean();
            managerBean.nameId = R.string.down_m;
            managerBean.iconId = R.drawable.manager_clean_download_icon;
            items.add(managerBean);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // A position outside the item list gets one column.
                    if (null != items && items.size() > position) {
                        Object object = items.get(position);
                        // An item that is not a ViewTypeItem gets one column. Otherwise the result
                        // is integer division: a view type of 3 gives 4 / 3 = 1, and getViewType
                        // must be positive because 0 would throw ArithmeticException.
                        if (null != object && object instanceof ViewTypeItem) {
                            int type = ((ViewTypeItem) object).getViewType();
                            return spanCount / type;
                        } else {
                            return 1;
                        }
                    } else {
                        return 1;
                    }
                }
            });
            recyclerView.setLayoutManager(gridLayoutManager);
            MultiTypeAdapter adapter = new MultiTypeAdapter();
            adapter.register(ManagerBean.class, new ManagerViewBinder());
            // The adapter is first attached with an empty list, then given the real items, and the
            // whole data set is refreshed.
            adapter.setItems(new ArrayList());
            recyclerView.setAdapter(adapter);
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reports the click event first, then starts settings in a new task. A failure in either step
     * is silently ignored.
     */
    private void onSettingsClick(View view) {
        try {
            EventReporter.reportEvent("report_personal_setting_click");
            Intent intent = new Intent(getActivity(), SettingsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            // ignored.
        }
    }

    /**
     * Each entry passes OpenUtils a URL made of a scheme, the literal host __PKG_NAME__ and a
     * pageName query value naming the target page.
     */
    private void onQuickCleanClick(View view) {
        OpenUtils.openUrl(getContext(), "clearmaster://__PKG_NAME__/page?pageName=quick_clean");
    }

    private void onRubbishCleanClick(View view) {
        OpenUtils.openUrl(getContext(), "clearmaster://__PKG_NAME__/page?pageName=rubbish_clean");
    }

    private void onMalwareCleanClick(View view) {
        OpenUtils.openUrl(getContext(), "clearmaster://__PKG_NAME__/page?pageName=malware_clean");
    }

    private void onFraudCleanClick(View view) {
        OpenUtils.openUrl(getContext(),
                "clearmaster://__PKG_NAME__/page?pageName=fraud_prevention_clean");
    }

    private void onWechatCheckClick(View view) {
        OpenUtils.openUrl(getContext(), "clearmaster://__PKG_NAME__/page?pageName=wechat_check");
    }

    private void onVirusCleanClick(View view) {
        // Unlike the other five entries, this one uses the lockscreen scheme instead of
        // clearmaster.
        OpenUtils.openUrl(getContext(), "lockscreen://__PKG_NAME__/page?pageName=virus_clean");
    }
}
