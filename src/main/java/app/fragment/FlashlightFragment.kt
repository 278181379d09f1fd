/*
 * Drives a flashlight and music together from one switch: a tap flips the wanted state, then
 * syncPlayback first brings the light to that state and then makes the player follow the light's
 * resulting state. The same sync runs in onResume, so light and music are restored whenever the
 * fragment comes back. Player callbacks arrive through PlaybackListener and drive a PAG animation
 * and the move to further tracks.
 */
package app.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.yoctsxi.axkc.R
import dramerix.feed.fragment.BaseFragment
import dramerix.flashlight.Flashlight
import app.utils.AssetMusicController
import app.utils.MusicPlayer
import com.blankj.utilcode.util.LogUtils
import org.libpag.PAGFile
import org.libpag.PAGView

class FlashlightFragment : BaseFragment(), MusicPlayer.PlaybackListener {

    private var settingButton: ImageView? = null
    private var flashlightBackground: ImageView? = null
    private var switchButton: ImageView? = null
    private var musicPlaying = false
    /**
     * The wanted state of the light: the switch flips it, syncFlashlight replaces it with the
     * light's real state after a toggle, and syncMusic decides from it whether music should play.
     */
    private var flashlightOn = false
    private val logTag = FlashlightFragment::class.java.simpleName

    /**
     * The player's callbacks, onStateChanged, onError and onCompletion, come back to this
     * fragment.
     */
    val musicController by lazy {
        AssetMusicController(context).apply {
            setListener(this@FlashlightFragment)
        }
    }

    val flashlight by lazy {
        Flashlight(activity)
    }

    /**
     * Looked up and loaded on first use, which only onStateChanged reaches, so the fragment's view
     * must exist by then; the animation asset is read once per fragment instance.
     */
    val pagView by lazy {
        (view?.findViewById<View>(R.id.pag_view) as PAGView).apply {
            val pagFile = PAGFile.Load(this@FlashlightFragment.context?.assets, "note_animation.pag")
            composition = pagFile
            setRepeatCount(-1)
        }
    }

    override fun lazyLoad(isInit: Boolean) {
    }

    override fun initView(view: View) {
        settingButton = view.findViewById<View>(R.id.iv_setting) as ImageView
        flashlightBackground = view.findViewById<View>(R.id.iv_flashlight_background) as ImageView
        switchButton = view.findViewById<View>(R.id.iv_switch) as ImageView
        settingButton = view.findViewById<View>(R.id.iv_setting) as ImageView
        switchButton?.setOnClickListener {
            musicPlaying = !musicPlaying
            flashlightOn = !flashlightOn
            syncPlayback()
        }
        settingButton?.setOnClickListener {
            //跳转设置
            val intent = Intent(activity, ZcgjSettingActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
        setupPlaceholder()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_kysdt_home
    }

    override fun onResume() {
        super.onResume()
        syncPlayback()
    }

    /**
     * The order matters: syncMusic compares the player with flashlightOn, so it must run after
     * syncFlashlight has set that flag to the light's real state; if the toggle fails to open the
     * light, the flag drops back to false and the music stays off.
     */
    private fun syncPlayback() {
        syncFlashlight()
        syncMusic()
    }

    private fun syncMusic() {
        val player = musicController.player
        val isPlaying = player.isPlaying()
        // 只要当前的音乐播放状态跟展示的音乐闪烁的图标状态不同步就需要更新
        if (isPlaying != flashlightOn) {
            if (!isPlaying) {
                // A negative currentIndex is taken to mean nothing has started yet, so playback
                // begins with playRelative(0); otherwise the paused track resumes with play().
                if (musicController.currentIndex < 0) {
                    musicPlaying = true
                    musicController.playRelative(0)
                    LogUtils.e(logTag, "music_start", null)
                } else {
                    player.play()
                    LogUtils.e(logTag, "music_start", null)
                }
            } else {
                musicPlaying = false
                player.pause()
                LogUtils.e(logTag, "music_pause", null)
            }
        } else {
            LogUtils.e(logTag, "isPlaying= $isPlaying , mOpenFlash= $flashlightOn")
        }
    }

    private fun syncFlashlight() {
        val curIsOpen: Boolean = flashlight.isOpen()
        // 只要当前的闪光灯开启状态跟展示的闪光灯状态不同步就需要更新
        if (curIsOpen != flashlightOn) {
            flashlight.toggle()
            flashlightOn = flashlight.isOpen()
            updateSwitchImages()
        } else {
            LogUtils.e(logTag, "toggleFlashlight curIsOpen = $curIsOpen")
        }
    }

    // Shows the on/off images of the switch and the background for the current flashlight state
    private fun updateSwitchImages() {
        if (flashlightOn) {
            switchButton?.setImageResource(R.drawable.ic_flashlight_button_on)
            flashlightBackground?.setImageResource(R.drawable.ic_flashlight_background_on)
        } else if (!flashlightOn) {
            switchButton?.setImageResource(R.drawable.ic_flashlight_button_off)
            flashlightBackground?.setImageResource(R.drawable.ic_flashlight_background_off)
        }
    }

    override fun onStateChanged(state: Int) {
        // Only state 1 shows the animation; every other player state value hides and stops it.
        if (state == 1) {
            pagView.play()
            pagView.visibility = View.VISIBLE
        } else {
            pagView.stop()
            pagView.visibility = View.INVISIBLE
        }
    }

    override fun onError(message: String) {
        LogUtils.e(logTag, "onError: $message")
    }

    override fun onCompletion() {
        LogUtils.e(logTag, "onPlayCompletion: ")
        // Each finished track makes the controller start another with playRelative(1), so playback
        // continues without the switch being touched.
        musicController.playRelative(1)
    }

    private fun setupPlaceholder() {}


    override fun onDestroyView() {
        super.onDestroyView()
        // The music and the light stop with the view; onResume's syncPlayback starts them again
        // from the flags if the view comes back.
        musicController.player.stop()
        if (flashlightOn && flashlight.isOpen()) flashlight.toggle()
    }
}
