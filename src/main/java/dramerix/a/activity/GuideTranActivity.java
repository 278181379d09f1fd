/*
 * Shows a translucent guide page that puts a GuideTranMasterView into a container. Only three
 * actions finish it: the close icon, a tap on the container when the config allows it, and the
 * call button that opens a quick-clean deep link. The back key is swallowed. The config is read
 * after binding, and a null config finishes the page before the master view is added or the show
 * event is reported. Both start overloads launch it in a new task, and one also attaches score,
 * unit and status extras.
 */
package dramerix.a.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.yoctsxi.axkc.R;

import dramerix.activity.BaseFinishIntentActivity;
import app.utils.CleanConfigUtils;
import app.utils.DeepLinkLauncher;
import dramerix.view.GuideTranMasterView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.OpenUtils;
import com.dalrevex.clearmaster.bean.GuideConfigBean;
import com.dalrevex.clearmaster.utils.LogUtils2;

import java.util.HashMap;

public class GuideTranActivity extends BaseFinishIntentActivity {

    private final String TAG = GuideTranActivity.class.getSimpleName();

    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.container)
    FrameLayout container;

    /**
     * Holds the master view created in addMasterView.
     */
    private View masterView;
    private GuideConfigBean guideConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_translucene);
        ButterKnife.bind(this);

        // The config is read after ButterKnife.bind, so the click bindings are set up even if the
        // page then finishes because the config is null.
        guideConfig = CleanConfigUtils.getInstance().getGuideConfig();
        if (guideConfig == null) {
            LogUtils2.logError(TAG, "mGuideConfigBean is null ");
            finish();
            return;
        }

        // 统计
        EventReporter.report("report_tran_guide_page_show", new HashMap<String, String>() {

        });

        addMasterView();
    }

    private void addMasterView() {
        masterView = createMasterView();

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the master view fills the container's
        // width and takes only the height it needs.
        container.addView(masterView, new ViewGroup.LayoutParams(-1, -2));

        getIntent();

    }

    private View createMasterView() {

        return new GuideTranMasterView(this);
    }


    /**
     * 右上角关闭按钮
     */
    @OnClick(R.id.iv_close)
    public void close() {

        // 统计
        EventReporter.report("report_tran_guide_page_back", new HashMap<String, String>() {
            {
                put("exitType", "点击右上角返回按钮");
            }
        });
        finish();
    }

    /**
     * 透明区域点击
     */
    @OnClick(R.id.container)
    public void transparentAreaClick() {
        // With the flag off, tapping the container does nothing and reports nothing.
        if (guideConfig.isTransparentAreaClickClose()) {
            // 统计
            EventReporter.report("report_tran_guide_page_back", new HashMap<String, String>() {
                {
                    put("exitType", "点击空白区域");
                }
            });
            finish();
        }

    }

    @OnClick(R.id.tv_call)
    public void call() {

        // The link is the shared DeepLinkLauncher prefix plus the quick_clean path with
        // need_unlock set to true, opened through the application context before the page
        // finishes.
        OpenUtils.openUrl(getApplicationContext(), DeepLinkLauncher.deepLinkPrefix + "quick_clean&need_unlock=true");

        // 统计
        EventReporter.report("report_tran_guide_page_click", new HashMap<String, String>() {

        });

        finish();
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, GuideTranActivity.class);
        // NEW_TASK allows a caller that is not an activity, such as a service or the application
        // context, to start this page.
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    public static void start(Context context, String total, String totalUnit, String status) {
        Intent starter = new Intent(context, GuideTranActivity.class);
        starter.putExtra("score", total);
        starter.putExtra("score_unit", totalUnit);
        starter.putExtra("status", status);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    /**
     * 禁止返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key by returning true keeps the page open, while every other key gets
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
