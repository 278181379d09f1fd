/*
 * Shows a Miui10Calendar and, whenever its selected date changes, writes the full date, the
 * year-month and a lunar description into three text views. Tapping the today image moves the
 * calendar back to the current day. View references are looked up once in initView and kept in
 * nullable fields, so the listeners reach them only through safe calls.
 */
package app.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.yoctsxi.axkc.R

import dramerix.feed.fragment.BaseFragment

import com.necer.calendar.BaseCalendar
import com.necer.calendar.Miui10Calendar
import com.necer.enumeration.DateChangeBehavior
import com.necer.listener.OnCalendarChangedListener
import com.necer.utils.CalendarUtil

import org.joda.time.LocalDate

class CalendarFragment2 : BaseFragment() {

    private var todayImage: ImageView? = null
    private var calendar: Miui10Calendar? = null
    private var dateText: TextView? = null
    private var descText: TextView? = null
    private var todayDateText: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_txwnl_main_layout
    }

    override fun initView(view: View) {
        todayDateText = view.findViewById<View>(R.id.tv_date_today) as TextView
        todayImage = view.findViewById<View>(R.id.img_today) as ImageView
        calendar = view.findViewById<View>(R.id.miui10Calendar) as Miui10Calendar
        dateText = view.findViewById<View>(R.id.tv_date) as TextView
        descText = view.findViewById<View>(R.id.tv_desc) as TextView

        // This listener is the only place the three text views are filled; a null date clears all
        // three instead of leaving the previous date on screen.
        calendar?.setOnCalendarChangedListener(object : OnCalendarChangedListener {
            override fun onCalendarChange(
                baseCalendar: BaseCalendar?,
                year: Int,
                month: Int,
                date: LocalDate?,
                dateChangeBehavior: DateChangeBehavior?
            ) {
                date?.let {
                    // The lunar data comes from the library's CalendarUtil for the chosen
                    // LocalDate, and descText joins era, animals, 年, lunar month and lunar day
                    // strings in that order.
                    val lunar = CalendarUtil.getCalendarDate(it).lunar
                    // Joda patterns zero-pad the month and day, so month 3 day 5 renders as
                    // 03月05日, while the line below keeps only year and month.
                    dateText?.text = it.toString("yyyy年MM月dd日")
                    todayDateText?.text = it.toString("yyyy年MM月")
                    descText?.text =
                        lunar.chineseEra + lunar.animals + "年" + lunar.lunarMonthStr + lunar.lunarDayStr
                } ?: kotlin.run {
                    dateText?.text = ""
                    todayDateText?.text = ""
                    descText?.text = ""
                }

            }

        })

        todayImage?.setOnClickListener {

            // toToday only changes the calendar's selection; the text views are filled by the
            // listener registered above.
            calendar?.toToday()

        }
    }


    /**
     * No work waits for visibility, because all setup happens in initView.
     */
    override fun lazyLoad(isVisible: Boolean) {
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
