/*
 * Formats text for display: one helper colors every regex match in a string, and the other renders
 * a number with at most two decimals, cut toward negative infinity.
 */
package app.utils

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.regex.Pattern

object TextFormatUtil {

    /**
     * 通用方式给文本高亮显示
     */
    fun highlightMatches(text: String?, pattern: String?, colorHex: String?): SpannableString {
        val spannableString = SpannableString(text)
        // Each match gets a new span in the parsed color; an invalid colorHex throws from
        // Color.parseColor, and an invalid pattern throws from Pattern.compile.
        val matcher = Pattern.compile(pattern).matcher(text)
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            val colorSpan = ForegroundColorSpan(Color.parseColor(colorHex))
            spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableString
    }

    /**
     * 格式化数字
     */
    fun formatDecimal(size: Double): String {
        val df = DecimalFormat("0.##")
        // FLOOR cuts instead of rounding, so 1.999 gives 1.99 and -1.231 gives -1.24; trailing
        // zeros are dropped, so 2.0 gives 2, and the decimal separator follows the default locale.
        df.roundingMode = RoundingMode.FLOOR
        return df.format(size)
    }
}
