/*
 * Shows a tools screen whose image tiles each launch another screen. initView looks up eight
 * ImageViews from the layout named by getLayoutId and gives each one its own click handler. Four
 * phrase tiles open DailyPhrasesActivity, each with a different "type" extra. Four item tiles open
 * a calendar, device status, a web page through OpenUtils, or solar terms. No state is shared
 * beyond the view fields set in initView.
 */
package app.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.yoctsxi.axkc.R
import dramerix.a.activity.CalendarActivity
import dramerix.a.activity.DailyPhrasesActivity
import dramerix.a.activity.DeviceStatusActivity
import dramerix.a.activity.SolarTermsActivity
import dramerix.feed.fragment.BaseFragment
import com.obrinex.fraud.utils.OpenUtils

class ToolsFragment5 : BaseFragment() {
    /**
     * Phrase tiles; each one passes one fixed "type" string to DailyPhrasesActivity.
     */
    private var phraseView1: ImageView? = null
    private var phraseView2: ImageView? = null
    private var phraseView3: ImageView? = null
    private var phraseView4: ImageView? = null

    /**
     * Tool tiles, in order: calendar, device status, web page, solar terms.
     */
    private var itemView1: ImageView? = null
    private var itemView2: ImageView? = null
    private var itemView3: ImageView? = null
    private var itemView4: ImageView? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_yysdt_tools_layout
    }

    /**
     * Nothing is deferred to lazy loading; all setup happens in initView.
     */
    override fun lazyLoad(arg: Boolean) {
    }

    override fun initView(view: View) {
        // The non-null cast throws if the layout lacks any of these ids, so every id must exist in
        // R.layout.fragment_yysdt_tools_layout.
        phraseView1 = view.findViewById<View>(R.id.iv_phrase_1) as ImageView
        phraseView2 = view.findViewById<View>(R.id.iv_phrase_2) as ImageView
        phraseView3 = view.findViewById<View>(R.id.iv_phrase_3) as ImageView
        phraseView4 = view.findViewById<View>(R.id.iv_phrase_4) as ImageView

        itemView1 = view.findViewById<View>(R.id.iv_item1) as ImageView
        itemView2 = view.findViewById<View>(R.id.iv_item2) as ImageView
        itemView3 = view.findViewById<View>(R.id.iv_item3) as ImageView
        itemView4 = view.findViewById<View>(R.id.iv_item4) as ImageView

        // The clicked view is handed on, but the handlers ignore it; each tile's target is fixed
        // by which handler it gets.
        phraseView1?.setOnClickListener { openPhrase1(it) }
        phraseView2?.setOnClickListener { openPhrase2(it) }
        phraseView3?.setOnClickListener { openPhrase3(it) }
        phraseView4?.setOnClickListener { openPhrase4(it) }

        itemView1?.setOnClickListener { openCalendar(it) }
        itemView2?.setOnClickListener { openDeviceStatus(it) }
        itemView3?.setOnClickListener { openWebPage(it) }
        itemView4?.setOnClickListener { openSolarTerms(it) }
    }

    /**
     * The four phrase handlers differ only in the "type" value; only they add
     * FLAG_ACTIVITY_NEW_TASK, which the tool tiles' intents omit.
     */
    private fun openPhrase1(view: View) {
        val intent = Intent(activity, DailyPhrasesActivity::class.java).apply {
            putExtra("type", "颜值正义")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
    }

    private fun openPhrase2(view: View) {
        val intent = Intent(activity, DailyPhrasesActivity::class.java).apply {
            putExtra("type", "躺平青年")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
    }

    private fun openPhrase3(view: View) {
        val intent = Intent(activity, DailyPhrasesActivity::class.java).apply {
            putExtra("type", "难道单身")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
    }

    private fun openPhrase4(view: View) {
        val intent = Intent(activity, DailyPhrasesActivity::class.java).apply {
            putExtra("type", "真的好穷")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
    }

    private fun openCalendar(view: View) {
        val intent = Intent(activity, CalendarActivity::class.java)
        startActivity(intent)
    }

    private fun openDeviceStatus(view: View) {
        val intent = Intent(activity, DeviceStatusActivity::class.java)
        startActivity(intent)
    }

    private fun openWebPage(view: View) {
        // Opened through OpenUtils with the fragment's context rather than through an Intent to
        // one of this app's activities.
        val url = "http://pages.example/idiom-frontend_cynr/review4/home.html"
        OpenUtils.openUrl(context, url)
    }

    private fun openSolarTerms(view: View) {
        val intent = Intent(activity, SolarTermsActivity::class.java)
        startActivity(intent)
    }

    /**
     * Keeps the superclass behaviour only; the ImageView fields are not cleared here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
