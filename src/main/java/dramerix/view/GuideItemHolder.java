/*
 * Drives one card whose content is picked from four fixed ids, 201 to 204. A list of ids arrives
 * through onResult, chooseItem settles on one id, showItem fills the icon, title, subtitle and
 * button text for it, and a click on the card opens the deep link for that same id. currentId is
 * the state shared between display and click; until a result arrives it is -1, so clicks do
 * nothing.
 */
package dramerix.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import app.tab.ResultCallback;
import app.utils.DeepLinkLauncher;

import com.blankj.utilcode.util.AppUtils;
import com.obrinex.fraud.utils.OpenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GuideItemHolder implements View.OnClickListener, ResultCallback<Integer> {

    private final View               root;
    private final Context            context;
    private       ImageView          iconView;
    private       TextView           titleView;
    private       TextView           subtitleView;
    private       TextView           actionView;
    private final ArrayList<Integer> ids = new ArrayList<>();
    /**
     * Id currently shown and used by onClick; -1 matches no case.
     */
    private       int                currentId = -1;

    public GuideItemHolder(View root) {
        this.root = root;
        context = root.getContext();
        root.setOnClickListener(this);

        bindViews();
    }

    public void bindViews() {
        iconView = root.findViewById(R.id.icon);
        titleView = root.findViewById(R.id.clean_item_title);
        subtitleView = root.findViewById(R.id.subtitle);
        actionView = root.findViewById(R.id.clean);
    }

    @Override
    public void onResult(List<Integer> data) {
        ids.clear();
        ids.addAll(data);
        chooseItem();
    }

    private void chooseItem() {
        // An empty result falls back to a default list: 201, then 202 only when a specific app
        // package is installed, then 203 and 204. One entry is picked at random, e.g. with three
        // entries nextInt(3) yields 0, 1 or 2. These defaults stay in ids until the next onResult.
        if (ids == null || ids.isEmpty()) {
            ids.add(201);
            if (AppUtils.isAppInstalled("com.tencent.mm")) {
                ids.add(202);
            }
            ids.add(203);
            ids.add(204);

            int len = ids.size();

            Random random = new Random();
            int id = random.nextInt(len);
            if (id < 0 || id >= len) {
                id = 0;
            }
            currentId = ids.get(id);
        } else {
            // A non-empty result always shows its first id; the rest are ignored.
            currentId = ids.get(0);
        }

        showItem(currentId);
    }

    private void showItem(int id) {
        // The root is made visible even for an id outside 201 to 204, which leaves the child views
        // unchanged.
        root.setVisibility(View.VISIBLE);
        switch (id) {
            case 201:
                iconView.setImageResource(R.drawable.item_battery_icon);
                titleView.setText(R.string.item_battery_title);
                subtitleView.setText(R.string.item_battery_subtitle);
                actionView.setText(R.string.item_battery_btn);
                break;
            case 202:
                iconView.setImageResource(R.drawable.manager_wechat);
                titleView.setText(R.string.item_wechat_title);
                subtitleView.setText(R.string.item_wechat_subtitle);
                actionView.setText(R.string.item_wechat_btn);
                break;
            case 203:
                iconView.setImageResource(R.drawable.tools_pay_scan);
                titleView.setText(R.string.item_zhifu_title);
                subtitleView.setText(R.string.item_zhifu_subtitle);
                actionView.setText(R.string.item_zhifu_btn);
                break;
            case 204:
                iconView.setImageResource(R.drawable.ic_big_security_title);
                titleView.setText(R.string.item_virsus_title);
                subtitleView.setText(R.string.item_virsus_subtitle);
                actionView.setText(R.string.item_virsus_btn);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Each id opens DeepLinkLauncher.deepLinkPrefix followed by a fixed route and
            // need_unlock=true; any other id, including the initial -1, does nothing.
            switch (currentId) {
                case 201:
                    OpenUtils.openUrl(v.getContext(), DeepLinkLauncher.deepLinkPrefix + "battery_protect&need_unlock=true");
                    break;
                case 202:
                    OpenUtils.openUrl(v.getContext(), DeepLinkLauncher.deepLinkPrefix + "wechat_check&need_unlock=true");
                    break;
                case 203:
                    OpenUtils.openUrl(v.getContext(), DeepLinkLauncher.deepLinkPrefix + "pay_check&need_unlock=true");
                    break;
                case 204:
                    OpenUtils.openUrl(v.getContext(), DeepLinkLauncher.deepLinkPrefix + "update_virus_reservoir&need_unlock=true");
                    break;
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
