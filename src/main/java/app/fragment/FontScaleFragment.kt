/*
 * Lets the user pick one of five preset font scales, previews the choice on two sample texts, and
 * writes it to the system font scale setting. A click on a preset's point or label goes through
 * setFontScale, which stores the choice in fontScale and restyles the preview. The confirm button
 * passes that stored value to writeFontScale. Without write permission, writeFontScale opens the
 * system permission screen, and onActivityResult retries with the stored value.
 */
package app.fragment

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import android.yoctsxi.axkc.R
import dramerix.feed.fragment.BaseFragment
import coroutine.ktext.setDebouncedClickListeners
import app.utils.DeepLinkLauncher
import com.blankj.utilcode.util.BarUtils
import com.hjq.shape.view.ShapeTextView
import com.obrinex.fraud.utils.OpenUtils
import com.obrinex.fraud.utils.ToastUtils3
import com.dalrevex.clearmaster.bean.FontSettingBean
import com.dalrevex.clearmaster.utils.LogUtils2
import kotlin.math.max

class FontScaleFragment : BaseFragment() {

    companion object

    /**
     * Pending scale shared by the click handler, writeFontScale and onActivityResult. It is
     * overwritten from the system setting on every onResume.
     */
    private var fontScale: Float = 1f

    override fun getLayoutId(): Int = R.layout.fragment_font_lkdzb

    override fun initView(view: View) {
        val statusBarHeight = BarUtils.getStatusBarHeight()
        val minStatusBarHeight = resources.getDimensionPixelSize(R.dimen.min_status_bar_height)
        // Takes the larger of the real status bar height and the minimum dimension, so the spacer
        // keeps a height even when BarUtils reports a small or zero value.
        requireView().findViewById<Space>(R.id.status_bar_holder).layoutParams.height =
            max(statusBarHeight, minStatusBarHeight)
        // The clicked view is matched by equality against freshly looked-up views. Each preset's
        // point image and its label map to the same scale.
        setDebouncedClickListeners(*arrayOf(R.id.iv_back, R.id.button, R.id.tv_point_x1, R.id.point_x1, R.id.tv_point_x1_2, R.id.point_x1_2, R.id.tv_point_x1_3, R.id.point_x1_3, R.id.tv_point_x1_5, R.id.point_x1_5, R.id.tv_point_x1_8, R.id.point_x1_8).map { view.findViewById<View>(it) }.toTypedArray()) {
            when (it) {
                requireView().findViewById<ImageView>(R.id.iv_back) -> activity?.finish()
                requireView().findViewById<ShapeTextView>(R.id.button) -> writeFontScale(fontScale)
                requireView().findViewById<TextView>(R.id.tv_point_x1),
                requireView().findViewById<ImageView>(R.id.point_x1) -> setFontScale(1f)
                requireView().findViewById<TextView>(R.id.tv_point_x1_2),
                requireView().findViewById<ImageView>(R.id.point_x1_2) -> setFontScale(1.2f)
                requireView().findViewById<TextView>(R.id.tv_point_x1_3),
                requireView().findViewById<ImageView>(R.id.point_x1_3) -> setFontScale(1.3f)
                requireView().findViewById<TextView>(R.id.tv_point_x1_5),
                requireView().findViewById<ImageView>(R.id.point_x1_5) -> setFontScale(1.5f)
                requireView().findViewById<TextView>(R.id.tv_point_x1_8),
                requireView().findViewById<ImageView>(R.id.point_x1_8) -> setFontScale(1.8f)
            }
        }
        updateBackVisibility()
    }

    override fun lazyLoad(isLazy: Boolean) {
    }

    @JvmName("showFontScale")
    private fun setFontScale(fontScale: Float = 1f) {
        this.fontScale = fontScale
        // Floats are compared exactly, so a system scale such as 1.15 falls to the else branch and
        // is shown as its number.
        requireView().findViewById<TextView>(R.id.tv_font_scale).text = when (fontScale) {
            1f -> ""
            1.2f -> ""
            1.3f -> ""
            1.5f -> ""
            1.8f -> ""
            else -> "$fontScale"
        }
        // Sizes are in dip rather than sp, so the current system font scale does not scale the
        // preview a second time. At 1.5 the samples become 21dp.
        requireView().findViewById<TextView>(R.id.tv_font_sample1).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f * fontScale);
        requireView().findViewById<TextView>(R.id.tv_font_sample2).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f * fontScale);

        // Index of the selected point in fontBeans
        val type = when (fontScale) {
            1f -> 0
            1.2f -> 1
            1.3f -> 2
            1.5f -> 3
            1.8f -> 4
            else -> 0
        }
        // Highlights only the entry whose index equals type, so an unmatched scale like 1.15
        // highlights the first entry.
        fontBeans.forEachIndexed { index, it ->
            it.ponit.setImageResource(if (type == index) R.drawable.shape_circle_6385ff_bg else R.drawable.shape_circle_white_bg)
            it.titleView.setTextColor(if (type == index) resources.getColor(R.color.color_6385FF) else resources.getColor(R.color.secondColorGray))
        }
    }

    /**
     * The order must match the index mapping in setFontScale. The list is built lazily from the
     * view, so it must not be read before the view exists.
     */
    val fontBeans: ArrayList<FontSettingBean> by lazy {
        arrayListOf(
            FontSettingBean(requireView().findViewById(R.id.point_x1), requireView().findViewById(R.id.tv_point_x1)),
            FontSettingBean(requireView().findViewById(R.id.point_x1_2), requireView().findViewById(R.id.tv_point_x1_2)),
            FontSettingBean(requireView().findViewById(R.id.point_x1_3), requireView().findViewById(R.id.tv_point_x1_3)),
            FontSettingBean(requireView().findViewById(R.id.point_x1_5), requireView().findViewById(R.id.tv_point_x1_5)),
            FontSettingBean(requireView().findViewById(R.id.point_x1_8), requireView().findViewById(R.id.tv_point_x1_8)),
        )
    }

    // Without WRITE_SETTINGS permission, asks for it and keeps the scale to apply in onActivityResult
    private fun writeFontScale(fontScale: Float) {
        // Keeps the requested scale before returning so onActivityResult can retry with it.
        // Request code 1001 is the one onActivityResult checks.
        if (!isWriteSettingsAllowed()) {
            val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
            intent.data = Uri.parse("package:" + context?.packageName)
            startActivityForResult(intent, 1001)
            this.fontScale = fontScale
            LogUtils2.logError(TAG, "$fontScale")
            return
        }
        // Any exception from reading or writing the setting, or from opening the link, is caught
        // and only printed.
        try {
            // Skips the write and shows a toast when the system value already equals the requested
            // one.
            if (Settings.System.getFloat(activity?.contentResolver, Settings.System.FONT_SCALE, 1.0f) == fontScale) {
                ToastUtils3.showShort("该字体已完成设置")
                return
            }
            Settings.System.putFloat(activity?.contentResolver, Settings.System.FONT_SCALE, fontScale)
            OpenUtils.openUrl(context, DeepLinkLauncher.deepLinkPrefix + "font_setting&notice_type=home_list")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isWriteSettingsAllowed(): Boolean {
        // Before API 23 there is no runtime check, so writing is treated as allowed.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.System.canWrite(context)
        } else true
    }

    private fun updateBackVisibility() {
        // Back is visible only when arguments exist and is_paper is false or absent, since
        // getBoolean defaults to false. Null arguments hide it.
        if (arguments?.getBoolean("is_paper") == false) {
            requireView().findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // onActivityResult runs before onResume, so the pending scale is written before this
        // resync overwrites fontScale.
        setFontScale(Settings.System.getFloat(activity?.contentResolver, Settings.System.FONT_SCALE, 1.0f))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Retries only when the permission was granted on the settings screen; otherwise it only
        // logs.
        if (requestCode == 1001 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(context)) {
                LogUtils2.logError(TAG, "")
                writeFontScale(fontScale)
            }else{
                LogUtils2.logError(TAG, "您拒绝了权限")
            }
        }
    }
}
