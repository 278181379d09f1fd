/*
 * Renders guide cards for GuideFunctionDetails items through BaseQuickAdapter, which inflates
 * item_task_guide_view and calls convert for each row. fillGuideItem fills the title and subtitle
 * and highlights their keyword in a configured or default color. It then chooses between a
 * finished mark and an action button, and the button can come with a looping hand animation loaded
 * from a PAG asset. Each text step sits in its own try block, so a failure in one is only logged
 * and the rest of the card is still bound.
 */
package cleaner.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.yoctsxi.axkc.R
import app.utils.TextFormatUtil
import com.obrinex.fraud.InitApp
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hjq.shape.view.ShapeTextView
import com.obrinex.fraud.utils.TextTemplateFormatter
import com.dalrevex.clearmaster.bean.GuideFunctionDetails
import org.libpag.PAGFile
import org.libpag.PAGView

class TaskGuideAdapter(list: MutableList<GuideFunctionDetails>?) :
    BaseQuickAdapter<GuideFunctionDetails, BaseViewHolder>(R.layout.item_task_guide_view, list) {

    override fun convert(holder: BaseViewHolder, item: GuideFunctionDetails?) {
        fillGuideItem(holder, item)
    }

    /**
     * 填充引导项
     */
    protected fun fillGuideItem(viewHolder: BaseViewHolder, details: GuideFunctionDetails?) {
        val tv_title = viewHolder.getView<TextView>(R.id.tv_title)
        val title = TextTemplateFormatter.fillTitle(details, null)
        try {
            // An empty title clears the text view. Errors are logged and skipped so one
            // bad item doesn't break binding.
            if (!TextUtils.isEmpty(title)) {
                val textColor =
                    if (TextUtils.isEmpty(details?.titleKeywordColor)) "#333333" else details?.titleKeywordColor!!
                val replaceStr = details?.titleKeywordReplace
                // A null titleKeywordReplace becomes the string "null" here, so highlighting then
                // depends on whether the title contains that text; otherwise the plain title is
                // shown.
                if (title?.contains(replaceStr.toString()) == true) {
                    tv_title.text =
                        TextFormatUtil.highlightMatches(title, replaceStr.toString(), textColor)
                } else {
                    tv_title.text = title
                }
            } else {
                tv_title.text = ""
            }
        } catch (e: Throwable) {
            LogUtils.d("Pengphy", "TaskGuideAdapter exception = " + e.message)
        }
        val tv_copy = viewHolder.getView<TextView>(R.id.tv_copy)
        val subtitle = TextTemplateFormatter.fillSubtitle(details, null)
        try {
            // Unlike the title, an empty subtitle leaves tv_copy as it was, so a recycled row
            // keeps its previous text.
            if (!TextUtils.isEmpty(subtitle)) {
                val textColor =
                    if (TextUtils.isEmpty(details?.subtitleKeywordColor)) "#666666" else details?.subtitleKeywordColor!!
                val replaceStr = details?.subtitleKeywordReplace
                if (subtitle?.contains(replaceStr.toString()) == true) {
                    tv_copy.text =
                        TextFormatUtil.highlightMatches(subtitle, replaceStr.toString(), textColor)
                } else {
                    tv_copy.text = subtitle
                }
            }
        } catch (e: Throwable) {
            LogUtils.d("Pengphy", "TaskGuideAdapter exception = " + e.message)
        }
        val tv_btn = viewHolder.getView<ShapeTextView>(R.id.tv_btn)
        val img_btn_finish = viewHolder.getView<ImageView>(R.id.img_btn_finish)
        val pag_view = viewHolder.getView<PAGView?>(R.id.pag_view_hand)
        // A used item gets the finished image, and its hand animation is stopped and hidden.
        // pag_view is nullable, so rows without it skip every animation call.
        if (details != null && details.isHasUsed) {
            img_btn_finish.visibility = View.VISIBLE
            tv_btn.visibility = View.GONE
            pag_view?.stop()
            pag_view?.visibility = View.GONE
        } else {
            img_btn_finish.visibility = View.GONE
            tv_btn.visibility = View.VISIBLE
            var buttonText = details?.buttonText
            try {
                if (!TextUtils.isEmpty(buttonText)) {
                    val buttonBackgroundColor =
                        if (TextUtils.isEmpty(details?.buttonBackgroundColor)) "#ef4b25" else details?.buttonBackgroundColor!!
                    buttonText!!
                    // Breaks the text after its first two characters: "ABCD" becomes "AB\nCD", a
                    // two-character text gets a trailing newline, and a one-character text is kept
                    // as it is.
                    if (buttonText.length > 1) {
                        val strOne = buttonText.substring(0, 2)
                        val strTwo = buttonText.substring(2, buttonText.length)
                        buttonText = strOne + "\n" + strTwo
                    }
                    tv_btn.text = buttonText
                    // Color.parseColor throws on a malformed color string; the catch logs it, and
                    // the button text set just above stays.
                    tv_btn.shapeDrawableBuilder.setSolidColor(Color.parseColor(buttonBackgroundColor)).intoBackground()
                }
            } catch (e: Throwable) {
                LogUtils.d("Pengphy", "TaskGuideAdapter exception = " + e.message)
            }
            if (details?.isShowHandGuide == true) {
                pag_view?.visibility = View.VISIBLE
                // The PAG file is loaded from assets again on every bind of a row that shows the
                // hand guide.
                val pagFile = PAGFile.Load(
                    InitApp.getInstance().assets,
                    "tran_guide_clean_hand_animations.pag"
                )
                pag_view?.composition = pagFile
                pag_view?.repeatCount = -1
                pag_view?.play()
            } else {
                pag_view?.stop()
                pag_view?.visibility = View.GONE
            }
        }
    }

}
