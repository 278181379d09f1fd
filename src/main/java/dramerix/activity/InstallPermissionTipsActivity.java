package dramerix.activity;

import android.view.MotionEvent;
import android.widget.ImageView;
import android.yoctsxi.axkc.R;

import dramerix.networktest.base.BaseActivity;

import com.bumptech.glide.Glide;
import com.obrinex.fraud.report.EventReporter;

public class InstallPermissionTipsActivity extends BaseActivity {

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        ImageView iv = findViewById(R.id.iv_tips);
        if (iv != null) {
            Glide.with(this).asGif().load(R.drawable.open_install_permission_tips).into(iv);
            // 5秒后自动关闭提示页
            iv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isDestroyed()) {
                        finish();
                    }
                }
            }, 5000);
        }
        EventReporter.report("mz_report_permission_notification_open_permission");
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void setupTransition(boolean b) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_install_permission_tips;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return super.onTouchEvent(event);
    }
}
