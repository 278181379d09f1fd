package xxx.activity;

import android.view.MotionEvent;
import android.widget.ImageView;
import android.yoctsxi.axkc.R;

import com.bumptech.glide.Glide;
import com.obrinex.fraud.report.EventReporter;
import xxx.networktest.base.BaseActivity;

public class InstallPermissionTipsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_install_permission_tips;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        ImageView mIvTips = findViewById(R.id.iv_tips);
        if (mIvTips != null) {
            Glide.with(this).asGif().load(Integer.valueOf(R.drawable.open_install_permission_tips)).into(mIvTips);
            // Close the tips screen automatically after five seconds
            mIvTips.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isDestroyed()) {
                        finish();
                    }
                }
            }, 5000L);
        }
        EventReporter.reportSimpleEvent("mz_report_permission_notification_open_permission");
    }

    @Override
    protected void initData(boolean isFirstIn) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return super.onTouchEvent(event);
    }
}
