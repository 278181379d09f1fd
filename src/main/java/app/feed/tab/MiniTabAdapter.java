/*
 * Supplies tab title views to a MagicIndicator CommonNavigator. setTabList converts FeedTabBean
 * entries into MiniTabBean items. Each title inflates feed_tab_item and resolves its colours,
 * sizes, typefaces and split-line background from per-tab values, falling back to adapter-wide
 * defaults. A selection listener on each title toggles its style through the bean's selected flag.
 * A click reports an event and forwards the index to TabClickListener until release clears it. No
 * separate indicator is drawn.
 */
package app.feed.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.obrinex.fraud.feed.bean.FeedTabBean;
import com.obrinex.fraud.feed.bean.MiniTabBean;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.report.EventReporter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class MiniTabAdapter extends CommonNavigatorAdapter {
    /**
     * Tag for the colour-parse log messages.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Starts empty, so getCount is 0 until setTabList runs.
     */
    private List<MiniTabBean> tabs = new ArrayList<>();
    /**
     * A zero or null value in these style fields means unset, and getTitleView fills in defaults.
     * Colour 0 (fully transparent) therefore cannot be chosen through the setters.
     */
    private int normalTextColor;
    private int selectedTextColor;
    private int normalSize;
    private int selectedSize;
    /**
     * Read each time a tab is selected, so a change affects later selections without rebuilding
     * the views.
     */
    private boolean indicatorVisible = true;
    /**
     * Stays 0 unless set; setBackgroundResource(0) then removes the split line's background.
     */
    private int lineRes;
    private Typeface normalTypeface;
    private Typeface selectedTypeface;

    public interface TabClickListener{
        void onTabSelected(int position);
    }

    private TabClickListener listener;

    public MiniTabAdapter(TabClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // Returning null means the navigator draws no indicator; selection is shown only by
        // restyling the title views.
        return null;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        // Returns null for an index beyond the current list.
        if(tabs == null || index >= tabs.size()){
            return null;
        }
        // Defaults are written back into the fields, so the first title view fixes them for all
        // later views until a setter changes them.
        if (normalTextColor == 0){
            normalTextColor = context.getResources().getColor(R.color.tab_normal_color);
        }
        if (selectedTextColor == 0){
            selectedTextColor = context.getResources().getColor(R.color.tab_select_color);
        }
        // 16 is passed to TextView.setTextSize(float), which uses sp units.
        if (normalSize == 0) {
            normalSize = 16;
        }
        if (selectedSize == 0){
            selectedSize = 16;
        }
        if (normalTypeface == null){
            normalTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        }
        if (selectedTypeface == null){
            selectedTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        }

        // Final copies let the anonymous listener capture the values resolved for this call.
        final int normalColor = normalTextColor;
        final int selectedColor = selectedTextColor;
        final int normal_Size = normalSize;
        final int selected_Size = selectedSize;
        final Typeface normal_Typeface = normalTypeface;
        final Typeface selected_Typeface = selectedTypeface;
        final int line_res = lineRes;

        final CommonPagerTitleView pagerTitleView = new CommonPagerTitleView(context);
        View customLayout;
        customLayout = LayoutInflater.from(context).inflate(R.layout.feed_tab_item, null);
        final TextView item_text_view = customLayout.findViewById(R.id.tv_tab_text);
        final ImageView item_title_split_line = customLayout.findViewById(R.id.iv_title_split_line);
        // itemData is the bean stored in tabs, so its selected flag lives on the bean and survives
        // a rebuilt title view.
        final MiniTabBean itemData = tabs.get(index);
        int normalColor1 = normalColor;
        // An invalid per-tab colour string is logged and falls back to the default. For example,
        // "#FF0000" is used as given, while a string Color.parseColor rejects keeps the adapter
        // colour.
        if(!TextUtils.isEmpty(itemData.getNormalTextColor())){
            try {
                normalColor1 = Color.parseColor(itemData.getNormalTextColor());
            }catch (Exception e){
                Logger.log(TAG, "parseColor Exception : " + e);
            }
        }
        int selectedColor1 = selectedColor;
        if(!TextUtils.isEmpty(itemData.getSelectedTextColor())){
            try {
                selectedColor1 = Color.parseColor(itemData.getSelectedTextColor());
            }catch (Exception e){
                Logger.log(TAG, "parseColor Exception : " + e);
            }
        }
        final int finalNormalColor = normalColor1;
        final int finalSelectedColor = selectedColor1;
        // Per-tab sizes win only when positive, typefaces only when non-null, and the line
        // resource only when non-zero.
        final int finalNormal_Size = itemData.getNormalSize() > 0 ? itemData.getNormalSize()
                : normal_Size;
        final int finalSelected_Size = itemData.getSelectedSize() > 0 ? itemData.getSelectedSize()
                : selected_Size;
        final Typeface finalNormal_Typeface = itemData.getNormalTypeface() != null ? itemData.getNormalTypeface()
                : normal_Typeface;
        final Typeface finalSelected_Typeface = itemData.getSelectedTypeface() != null ?
                itemData.getSelectedTypeface() : selected_Typeface;
        final int finalLine_res = itemData.getLineRes() != 0 ? itemData.getLineRes() : line_res;
        item_text_view.setText(itemData.getTabName());
        // Only the normal colour is applied at build time. Size, typeface and split-line
        // visibility keep the layout's values until the first onSelected or onDeselected call.
        item_text_view.setTextColor(finalNormalColor);
        item_title_split_line.setBackgroundResource(finalLine_res);
        CommonPagerTitleView.OnPagerTitleChangeListener commonPagerTitleViewListener;
        commonPagerTitleViewListener = new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onSelected(int index, int totalCount) {
                // The selected flag makes repeated calls no-ops. A bean already marked selected
                // when its view is built is not restyled by onSelected.
                if (itemData != null && !itemData.isSelected()) {
                    itemData.setSelected(true);
                    item_text_view.setTextColor(finalSelectedColor);
                    item_text_view.setTextSize(finalSelected_Size);
                    item_text_view.setTypeface(finalSelected_Typeface);
                    item_title_split_line.setVisibility(indicatorVisible ? View.VISIBLE : View.INVISIBLE);
                }
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                // Deselection always hides the split line, whatever indicatorVisible is.
                if (itemData != null && itemData.isSelected()) {
                    itemData.setSelected(false);
                    item_text_view.setTextColor(finalNormalColor);
                    item_text_view.setTextSize(finalNormal_Size);
                    item_text_view.setTypeface(finalNormal_Typeface);
                    item_title_split_line.setVisibility(View.INVISIBLE);
                }
            }

            // Scroll progress is ignored; tabs switch style only on full select or deselect.
            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
            }
        };
        pagerTitleView.setOnPagerTitleChangeListener(commonPagerTitleViewListener);
        pagerTitleView.setContentView(customLayout);
        pagerTitleView.setOnClickListener(view -> onTabClick(itemData, index, view));
        return pagerTitleView;
    }

    /**
     * The event is always reported; the callback runs only while a listener is set, so after
     * release a click just reports.
     */
    private void onTabClick(MiniTabBean itemData, int index, View view ) {
        EventReporter.reportMiniTab("mz_report_tab_switch_click", itemData);
        if(listener != null){
            listener.onTabSelected(index);
        }
    }

    public void setNormalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }
    public void setNormalSize(int normalSize) {
        this.normalSize = normalSize;
    }

    public void setSelectedSize(int selectedSize) {
        this.selectedSize = selectedSize;
    }


    public void setIndicatorVisible(boolean indicatorVisible) {
        this.indicatorVisible = indicatorVisible;
    }

    public void setSelectedTypeface(Typeface selectedTypeface) {
        this.selectedTypeface = selectedTypeface;
    }

    /**
     * Replaces the list with freshly converted beans and asks the navigator to rebuild its titles.
     */
    public void setTabList(List<FeedTabBean > tabBeans) {
        this.tabs = convertTabs(tabBeans);
        notifyDataSetChanged();
    }

    public void setLineRes(int lineRes) {
        this.lineRes = lineRes;
    }

    /**
     * Null entries are skipped, so positions can shift: [A, null, B] becomes [A, B], and a click
     * on B reports index 1. Only id, name and landing type are copied, so per-tab style overrides
     * are never set here.
     */
    private List<MiniTabBean> convertTabs(List<FeedTabBean> tabBeans) {
        List<MiniTabBean> tmp = new ArrayList<>();
        for (int i=0 ; i<tabBeans.size(); i++){
            FeedTabBean feedTabBean = tabBeans.get(i);
            if(feedTabBean != null){
                MiniTabBean miniTabBean = new MiniTabBean();
                miniTabBean.setTabId(feedTabBean.getTabId());
                miniTabBean.setTabName(feedTabBean.getTabName());
                miniTabBean.setTabType(feedTabBean.getLandingType());
                tmp.add(miniTabBean);
            }
        }
        return tmp;
    }


    /**
     * Drops the click callback; title views built earlier stay attached but stop forwarding
     * clicks.
     */
    public void release() {
        if(listener != null){
            listener = null;
        }
    }
}
