/*
 * Turns a grid of tool entries into navigation: most taps start an activity, one opens a web page
 * through OpenUtils, one toggles the device flashlight in place, and one shows the check-in
 * dialog. All wiring happens in initView after the views are looked up, and the check-in entry is
 * shown and wired only when AlipayTaskUtils.isSignEntryEnabled() returns true.
 */
package app.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.yoctsxi.axkc.R
import androidx.constraintlayout.widget.ConstraintLayout
import dramerix.a.activity.CalendarActivity
import dramerix.a.activity.DeviceStatusActivity
import dramerix.a.activity.FontSizeActivity
import dramerix.a.activity.RulerActivity
import dramerix.a.activity.SolarTermsActivity
import dramerix.alipay.dialog.CheckInDialog
import alipay.util.AlipayTaskUtils
import dramerix.feed.fragment.BaseFragment
import dramerix.flashlight.Flashlight
import com.obrinex.fraud.utils.OpenUtils

class ToolsFragment2 : BaseFragment() {
    private var noticeImage: ImageView?=null
    private var calendarButton: ImageView?=null
    private var flashlightButton: ImageView?=null
    private var ruleImage: ImageView?=null
    private var wallpaperImage: ImageView?=null
    private var deviceStatusLayout: ConstraintLayout?=null
    private var scaleLayout: ConstraintLayout?=null
    private var idiomLayout: ConstraintLayout?=null
    override fun lazyLoad(isInit: Boolean) {
    }

    /**
     * Every lookup is cast to a non-null type, so the layout must contain each id with that view
     * type or initView throws.
     */
    override fun initView(view: View) {
        noticeImage= view.findViewById<View>(R.id.notice_image_view) as ImageView
        wallpaperImage= view.findViewById<View>(R.id.iv_wallpaper) as ImageView
        ruleImage= view.findViewById<View>(R.id.iv_rule) as ImageView
        flashlightButton= view.findViewById<View>(R.id.iv_flashlight) as ImageView
        calendarButton= view.findViewById<View>(R.id.iv_calendar) as ImageView
        idiomLayout= view.findViewById<View>(R.id.cl_idiom) as ConstraintLayout
        scaleLayout= view.findViewById<View>(R.id.cl_scale) as ConstraintLayout
        deviceStatusLayout= view.findViewById<View>(R.id.cl_device_status) as ConstraintLayout
        /**
         * 通知管理
         */
        noticeImage?.setOnClickListener(
            View.OnClickListener {
                val intent = Intent(activity, ZcgjSettingActivity::class.java)
                startActivity(intent)
            })
        /***
         * 二十四节气
         */
        wallpaperImage?.setOnClickListener(
            View.OnClickListener {
                val intent = Intent(activity, SolarTermsActivity::class.java)
                startActivity(intent)
            })
        ruleImage?.setOnClickListener(
            View.OnClickListener {
                val intent = Intent(activity, RulerActivity::class.java)
                startActivity(intent)
            })
        if(flashlightButton!=null) {
            // One Flashlight is made per initView and captured by the click listener, so the image
            // set here and the image set on each tap read the same instance.
            val flashlight: Flashlight =Flashlight(activity)
            this.flashlightButton?.setImageResource(
                if (flashlight.isOpen()) R.drawable.ic_appstroe_main_item_4 else R.drawable.ic_appstroe_main_item_4_2
            )
            flashlightButton?.setOnClickListener(
                View.OnClickListener {
                    // The image is chosen by asking isOpen() after the toggle rather than assuming
                    // the light flipped, so a toggle that fails leaves the icon showing the real
                    // state.
                    flashlight.toggle()
                    flashlightButton?.setImageResource(
                        if (flashlight.isOpen()) R.drawable.ic_appstroe_main_item_4 else R.drawable.ic_appstroe_main_item_4_2
                    )
                })
        }
        calendarButton?.setOnClickListener(
            View.OnClickListener {
                val intent = Intent(activity, CalendarActivity::class.java)
                startActivity(intent)
            })
        // This page is opened through OpenUtils with the clicked view's own context, while the
        // other entries build their Intents with the fragment's activity.
        idiomLayout?.setOnClickListener{
            OpenUtils.openUrl(it.context,"http://idiom.example/idiom-frontend_cynr/review4/home.html")
        }
        scaleLayout?.setOnClickListener{
            startActivity(android.content.Intent(activity, FontSizeActivity::class.java))
        }
        deviceStatusLayout?.setOnClickListener {
            startActivity(android.content.Intent(activity, DeviceStatusActivity::class.java))
        }
        // 签到入口
        if (AlipayTaskUtils.isSignEntryEnabled()) {
            // Declared as a non-null View, so this branch needs R.id.iv_sign_in in the layout or
            // the assignment throws.
            val signInImage: View = view.findViewById(R.id.iv_sign_in)
            signInImage.visibility = View.VISIBLE
            signInImage.setOnClickListener { v -> CheckInDialog.show(context) }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_wpgjx
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
