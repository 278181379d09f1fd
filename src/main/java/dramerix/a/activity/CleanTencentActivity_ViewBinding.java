/*
 * Connects CleanTencentActivity's view fields to its layout: the constructor looks up each id
 * under the source view and assigns it to the target, and unbind clears those fields again.
 */
package dramerix.a.activity;

import android.view.View;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.libpag.PAGView;

/**
 * 微信瘦身视图绑定类
 * 负责绑定Activity中的UI组件，建立代码与布局文件的关联
 */
public class CleanTencentActivity_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run, so a second unbind throws.
     */
    private CleanTencentActivity target;

    /**
     * 构造函数
     *
     * @param target 目标Activity实例
     * @param source 依附的View
     */
    public CleanTencentActivity_ViewBinding(CleanTencentActivity target, View source) {
        this.target = target;

        // findRequiredView and its typed variant throw when an id is missing, or when the view has
        // another class for the typed form, and name the field in the message.
        target.mPAGView = Utils.findRequiredViewAsType(source, R.id.anim_view, "field 'mPAGView'", PAGView.class);
        target.statusBarHolder = Utils.findRequiredView(source, R.id.status_bar_holder, "field 'statusBarHolder'");
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.app_title, "field 'mTvTitle'", TextView.class);
        target.mBackBtn = Utils.findRequiredView(source, R.id.app_back, "field 'mBackBtn'");
        target.mTvScanProgress = Utils.findRequiredViewAsType(source, R.id.tv_scan_progress, "field 'mTvScanProgress'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    /**
     * 解绑方法
     * 在Activity销毁时调用，释放所有绑定关系
     */
    @Override
    public void unbind() {
        CleanTencentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the six view fields so the activity no longer holds them.
        target.mPAGView = null;
        target.statusBarHolder = null;
        target.mTvTitle = null;
        target.mBackBtn = null;
        target.mTvScanProgress = null;
        target.mRecyclerView = null;
    }
}
