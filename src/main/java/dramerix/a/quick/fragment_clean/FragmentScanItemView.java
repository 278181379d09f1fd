/*
 * Shows one scan step as an icon, a name and a status image that spins while a timed scan runs and
 * then changes to a completed icon. The title and icon resource are kept in fields so bindView can
 * apply them if they were already set. setData applies them through the views that bindView found,
 * so it relies on bindView having run first. startScanning starts an endless rotation and
 * schedules setScanFinish after the given delay, which stops the rotation and swaps the image.
 */
package dramerix.a.quick.fragment_clean;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.obrinex.fraud.view.base.BaseLinearLayout;
import com.vallaria.ad.utils.SafeHandler;

public class FragmentScanItemView extends BaseLinearLayout {


    /**
     * An empty title and an icon of 0 count as unset, and bindView then keeps the layout's
     * defaults.
     */
    private String title;
    private int iconRes;

    //控件
    private ImageView iconView,scanImage;
    private TextView nameView;

    public FragmentScanItemView(Context context) {
        this(context, null);
    }

    public FragmentScanItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FragmentScanItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This handler is used only to delay setScanFinish.
     */
    private final SafeHandler handler = new SafeHandler(null);
    @Override
    protected int getLayoutId() {
        return R.layout.item_view_fragment_scan;
    }

    @Override
    protected void bindView(View view) {
        iconView = view.findViewById(R.id.icon);
        nameView = view.findViewById(R.id.tv_name);
        scanImage = view.findViewById(R.id.iv_scanning);

        if (!TextUtils.isEmpty(title))
            nameView.setText(title);

        if (iconRes != 0)
            iconView.setImageResource(iconRes);
    }

    /**
     * 设置数据
     *
     * @param title 标题名称
     * @param resId 图标Res
     */
    public void setData(String title, int resId) {
        this.title = title;
        this.iconRes = resId;
        // The icon is applied only together with a non-empty title: setData("", icon) stores the
        // icon but does not show it.
        if (!TextUtils.isEmpty(title)) {
            nameView.setText(title);
            iconView.setImageResource(resId);
        }
    }

    /**
     * 开始扫描
     *
     * @param millis 模拟扫描时间
     */
    public void startScanning(long millis) {
        scanImage.setImageResource(R.drawable.ic_optimize_bclock);
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_rarote);
        anim.setInterpolator(new LinearInterpolator());
        // An INFINITE repeat count with RESTART keeps the spin going until setScanFinish clears
        // it.
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.RESTART);
        scanImage.startAnimation(anim);
        // millis is the simulated scan length; with 2000, the finished icon appears about two
        // seconds later.
        handler.postDelayed(this::setScanFinish, millis);
    }
    /**
     * 扫描完成
     */
    public void setScanFinish() {
        //设置扫描完成图标
        scanImage.clearAnimation();
        // This method can also be called directly to end a scan early; the posted call then just
        // repeats the same two steps.
        scanImage.setImageResource(R.drawable.ic_optimize_com);
    }

}
