/*
 * Plays a font-setting animation while waiting for an ad, then opens FontResultDialog and
 * finishes. initView reports clean type 40 and starts the animation and a tick timer. Unless the
 * extra's notice type contains "guide", it also requests ads, and the request listener sets
 * isRequested. Each timer tick either ends the screen when the time limit is reached or, once the
 * request has returned, tries to show an ad. Ad failure or dismissal also ends the screen through
 * finishScan. The back key is swallowed throughout.
 */
package dramerix.a.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.yoctsxi.axkc.R
import app.quick.base.ui.CleanBaseActivity
import app.marker.AdMarker
import app.utils.CleanAdUtils
import app.utils.EmptyAdListener
import com.obrinex.fraud.InitApp
import com.obrinex.fraud.bean.CleanAdConfigBean
import com.obrinex.fraud.bean.CleanExtraBean
import com.obrinex.fraud.utils.RxTimer
import com.dalrevex.clearmaster.utils.LogUtils2
import com.dalrevex.clearmaster.utils.StringUtils2
import com.vallaria.ad.bean.SdkInfo
import com.vallaria.ad.main.DefaultYoyoAdCallback
import com.vallaria.ad.main.YoYoAd
import io.reactivex.disposables.Disposable
import org.libpag.PAGFile
import org.libpag.PAGView
import java.util.concurrent.TimeUnit

class FontSettingActivity : CleanBaseActivity(), AdMarker {

    /**
     * Set when the ad request completes, whatever its outcome; the timer polls it on each tick.
     */
    var isRequested = false
    var isCalledAd = false
    /**
     * Kept so that finishScan, and the tick that shows an ad, can stop the timer.
     */
    var intervalSubscribe: Disposable? = null

    companion object {

        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers start the activity from a non-activity context.
         */
        fun start(context: Context, point: CleanExtraBean) {
            val intent = Intent(context, FontSettingActivity::class.java)
            intent.putExtra("extra_data", point as Parcelable)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private val adCallback = object: DefaultYoyoAdCallback() {
        override fun adShow(info: SdkInfo, sceneType: Int, operation: Long) {
            isCalledAd = true
        }

        // A failed ad ends the screen right away; after a successful show the timer is already
        // stopped, so this callback is the exit.
        override fun adFail(info: SdkInfo, sceneType: Int, operation: Long, error: String) {
            LogUtils2.logError(TAG, "adFail ")
            isCalledAd = true
            finishScan()
        }

        // Closing a shown ad is the normal way out, because the timer was disposed when the ad
        // appeared.
        override fun adDismissed(info: SdkInfo, sceneType: Int, operation: Long) {
            LogUtils2.logError(TAG, "adDismissed ")
            isCalledAd = true
            finishScan()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_font)

        initView()
    }

    override fun initView() {
        updateCleanTypeAndReport(40)
        mPAGView = findViewById(R.id.pag_view)
        mPAGView.setComposition(
            PAGFile.Load(InitApp.getAppContext().assets, "font_setting_animation.pag")
        )
        mPAGView.setRepeatCount(-1)
        mPAGView.play()

        // The timer starts before the guide check, so guide launches still end by the time limit.
        startAdTimer()

        // Guide notices skip the ad request
        extraBean?.run {
            // Guide launches return here without requesting an ad, so isRequested stays false and
            // only the time limit ends the screen.
            if (!StringUtils2.isNullOrEmpty(this.noticeType) && this.noticeType.contains("guide")) {
                return
            }
        }
        
        CleanAdUtils.requestCleanAd(
            this,
            intArrayOf(
                1,
                3
            ), 20, extraBean, object : EmptyAdListener() {
                // Only records that the request finished; success and the returned ads are
                // ignored, since the timer decides when to show.
                override fun onAdComplete(
                    success: Boolean,
                    adList: MutableList<YoYoAd?>?,
                    yoYoAd: SdkInfo?,
                    err: String?,
                    operation: Long,
                    type: String?,
                    CleanAdConfigBean: CleanAdConfigBean?,
                    sdkMode: Int
                ) {
                    isRequested = true
                }

                override fun isCacheEnabled(): Boolean {
                    return interrupted
                }

            })

    }

    lateinit var mPAGView: PAGView

    private fun startAdTimer() {
        intervalSubscribe = RxTimer.interval(2000L, 1000, TimeUnit.MILLISECONDS)
            .subscribe {
                LogUtils2.logVerbose( "倒计时 : $it")
                // The limit is 4000, so the condition first holds at tick 3 (1000 × 4), which
                // leaves ticks 0 to 2 to try an ad. The limit is checked first, so it wins at tick
                // 3 even if the request has just returned.
                if (1000 * (it + 1) >= 7000 - 2000 - 1000) {
                    LogUtils2.logVerbose( "达到最长时间 : $it")
                    finishScan()
                } else if (isRequested) {
                    LogUtils2.logVerbose( "请求广告已返回 : $isRequested")
                    // If no ad can be shown the screen ends at once rather than waiting for the
                    // limit.
                    if (!showInteractionAd()) {
                        finishScan()
                    } else {
                        // With an ad on screen the ticks stop, and the ad callbacks take over
                        // ending the screen.
                        intervalSubscribe?.dispose()
                    }
                }
            }
            .apply {
                disposables.add(this)
            }
    }

    // Tries each ad kind in turn until one is shown
    private fun showInteractionAd(): Boolean {
        // Order is interstitial, then reward video, then full native, all with the same id; a
        // later kind is tried only if the earlier call returned false.
        var complete = CleanAdUtils.showInteractionAd(173, this, adCallback)
        if (!complete) {
            complete = CleanAdUtils.showRewardVideoAd(173, this, adCallback)
            if (!complete) {
                complete = CleanAdUtils.showFullNativeAd(173, this, adCallback)
            }
        }
        return complete
    }

    /**
     * Reached from timer ticks and from ad callbacks; disposing first prevents further ticks from
     * calling it again.
     */
    private fun finishScan() {
        intervalSubscribe?.dispose()
        scanCompleteAndReport()
        mPAGView.stop()
        onProceed()
    }

    override fun onProceed() {
        startActivity(Intent(this, FontResultDialog::class.java))
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Swallowing back keeps the user on this screen until finishScan moves on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
