/*
 * Turns a set of tool tiles into launchers: three hand a fixed URI to OpenUtils.openUrl, one
 * starts BigFontActivity, one opens the system device-info settings, and one toggles the
 * flashlight after a camera permission request. Every click handler first asks TimeThrottle
 * whether the previous click was too recent and returns early if so, which drops rapid repeat
 * taps. A single Flashlight instance created in initView is shared by the initial icon setup and
 * the toggle callback, so both read the same object's state.
 */
package app.fragment

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.yoctsxi.axkc.R

import dramerix.a.activity.BigFontActivity
import dramerix.feed.fragment.BaseFragment
import dramerix.flashlight.Flashlight

import com.blankj.utilcode.util.PermissionUtils
import com.hjq.shape.layout.ShapeRelativeLayout
import com.obrinex.fraud.utils.OpenUtils
import com.obrinex.fraud.utils.TimeThrottle

class ToolsFragment : BaseFragment() {

    private var flashLightLayout: ShapeRelativeLayout? = null
    private var flashLightImage: ImageView? = null
    private var studyIdiomLayout: ShapeRelativeLayout? = null
    private var couponCenterLayout: ShapeRelativeLayout? = null
    private var astrolabeLifeLayout: ShapeRelativeLayout? = null
    private var mobileParameterLayout: ShapeRelativeLayout? = null
    private var fontChangeLayout: ShapeRelativeLayout? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_txwnl_tools_layout
    }

    override fun initView(view: View) {
        studyIdiomLayout = view.findViewById<View>(R.id.shape_rlt_study_idiom) as ShapeRelativeLayout
        fontChangeLayout = view.findViewById<View>(R.id.shape_rlt_font_change) as ShapeRelativeLayout
        flashLightLayout = view.findViewById<View>(R.id.shape_rlt_flash_light) as ShapeRelativeLayout
        flashLightImage = view.findViewById<View>(R.id.img_flash_light) as ImageView
        mobileParameterLayout = view.findViewById<View>(R.id.shape_rlt_mobile_parameter) as ShapeRelativeLayout
        couponCenterLayout = view.findViewById<View>(R.id.shape_rlt_coupon_center) as ShapeRelativeLayout
        astrolabeLifeLayout = view.findViewById<View>(R.id.shape_rlt_astrolabe_life) as ShapeRelativeLayout

        // Returning at the lambda label ends only this click; the listener stays registered for
        // later taps.
        studyIdiomLayout?.setOnClickListener {
            if (TimeThrottle.isWithinDefaultInterval()) {
                return@setOnClickListener
            }
            OpenUtils.openUrl(
                context,
                "http://idiom.example/idiom-frontend_cynr/review4/home.html"
            )
        }
        fontChangeLayout?.setOnClickListener {
            if (TimeThrottle.isWithinDefaultInterval()) {
                return@setOnClickListener
            }
            startActivity(Intent(context, BigFontActivity::class.java))
        }
        // Created once each time the view is built and captured by the click listener below, so
        // toggle() and isOn() act on the same instance.
        val flashlight = Flashlight(activity)
        // The icon is set from the current state before any click, so a view rebuilt while the
        // light is lit shows the on image.
        if (flashlight.isOn()) {
            flashLightImage?.setImageResource(R.drawable.img_fragment_txwnl_tools_flash_light_on)
        } else {
            flashLightImage?.setImageResource(R.drawable.img_fragment_txwnl_tools_flash_light_off)
        }
        flashLightLayout?.setOnClickListener {
            if (TimeThrottle.isWithinDefaultInterval()) {
                return@setOnClickListener
            }
            // The toggle runs only once the CAMERA permission is granted, and the icon is then
            // reset from isOn() instead of being flipped, so it shows whatever state isOn()
            // reports after toggling.
            PermissionUtils.permission("CAMERA").callback(object :
                PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    flashlight.toggle()
                    if (flashlight.isOn()) {
                        flashLightImage?.setImageResource(R.drawable.img_fragment_txwnl_tools_flash_light_on)
                    } else {
                        flashLightImage?.setImageResource(R.drawable.img_fragment_txwnl_tools_flash_light_off)
                    }
                }

                // A denial changes nothing: the light and its icon stay as they were.
                override fun onDenied() {
                }

            }).request()

        }
        mobileParameterLayout?.setOnClickListener {
            if (TimeThrottle.isWithinDefaultInterval()) {
                return@setOnClickListener
            }
            // A plain action intent with no target package, so the system resolves which settings
            // screen opens.
            startActivity(Intent(Settings.ACTION_DEVICE_INFO_SETTINGS))
        }
        couponCenterLayout?.setOnClickListener {
            if (TimeThrottle.isWithinDefaultInterval()) {
                return@setOnClickListener
            }
            // The link and its query parameters are fixed and go to OpenUtils unchanged.
            OpenUtils.openUrl(context, "https://mobile.yangkeduo.com/duo_transfer_channel.html?resourceType=40000&pid=YOUR_PID&cpsSign=YOUR_CPS_SIGN&_x_ddjb_act=%7B%22st%22%3A%226%22%7D&duoduo_type=2")
        }
        astrolabeLifeLayout?.setOnClickListener {
            if (TimeThrottle.isWithinDefaultInterval()) {
                return@setOnClickListener
            }
            // Goes through the same OpenUtils.openUrl as the web links, although the target is a
            // custom-scheme URI with a pageName query parameter.
            OpenUtils.openUrl(
                context,
                "lockscreen://__PKG_NAME__/page?pageName=wallpaper"
            )
        }
    }

    /**
     * Left empty: nothing here depends on the fragment becoming visible.
     */
    override fun lazyLoad(isVisible: Boolean) {
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
