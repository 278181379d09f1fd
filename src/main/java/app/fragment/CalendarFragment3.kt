/*
 * Shows the day chosen in a Miui10Calendar as text: each calendar change writes the full date, its
 * year and month, and a lunar description into three text views, and blanks all three when the
 * change carries no date. initView must run first, because it looks up the views and attaches the
 * change listener and both click handlers; the today image sends the calendar back to today, and
 * the solar-term image opens SolarTermsActivity.
 */
package app.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.yoctsxi.axkc.R
import dramerix.a.activity.SolarTermsActivity
import dramerix.feed.fragment.BaseFragment
import com.necer.calendar.BaseCalendar
import com.necer.calendar.Miui10Calendar
import com.necer.entity.Lunar
import com.necer.enumeration.DateChangeBehavior
import com.necer.listener.OnCalendarChangedListener
import com.necer.utils.CalendarUtil
import org.joda.time.LocalDate

class CalendarFragment3 : BaseFragment() {
    private var calendar: Miui10Calendar?=null
    private var solarTermImage: ImageView?=null
    private var dateText: TextView?=null
    private var descText: TextView?=null
    private var todayImage: ImageView?=null
    private var dateTodayText: TextView?=null
    override fun lazyLoad(isInit: Boolean) {
    }

    /**
     * Each cast needs the layout from getLayoutId to hold a view with that id and type; a missing
     * id makes the cast throw instead of leaving the field null.
     */
    override fun initView(view: View) {
        dateTodayText= view.findViewById<View>(R.id.tv_date_today) as TextView
        todayImage= view.findViewById<View>(R.id.img_today) as ImageView
        calendar= view.findViewById<View>(R.id.miui10Calendar) as Miui10Calendar
        dateText= view.findViewById<View>(R.id.tv_date) as TextView
        descText= view.findViewById<View>(R.id.tv_desc) as TextView
        solarTermImage= view.findViewById<View>(R.id.iv_solar_term) as ImageView
        calendar?.setOnCalendarChangedListener(object :OnCalendarChangedListener {
            override fun onCalendarChange(
                baseCalendar: BaseCalendar,
                year: Int,
                month: Int,
                localDate: LocalDate?,
                behavior: DateChangeBehavior
            ) { if(localDate!=null) {
                // The lunar data comes from CalendarUtil for the same LocalDate, so the three
                // texts always describe one day.
                val lunarCalendar = CalendarUtil.getCalendarDate(localDate)
                val lunar: Lunar = lunarCalendar.lunar
                // Both texts use Joda patterns with Chinese unit characters after the numbers; the
                // second pattern drops the day, so that text changes only when the month does.
                dateText?.text=localDate.toString("yyyy年MM月dd日")
                dateTodayText?.text=localDate.toString("yyyy年MM月")
                descText?.text="${lunar.chineseEra}${lunar.animals}年${lunar.lunarMonthStr}${lunar.lunarDayStr}"
            }else{
                dateText?.text=""
                dateTodayText?.text=""
                descText?.text=""
            }
            }

        })
        todayImage?.setOnClickListener{
            calendar?.toToday()
        }
        solarTermImage?.setOnClickListener {
            startActivity(Intent(activity, SolarTermsActivity::class.java))
        }



    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_cswnl_main_layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
