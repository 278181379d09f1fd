/*
 * Drives a torch screen where one switch turns the torch and background music on or off together.
 * Two looping PAG animations run only while playback reports state 1. A click flips the flags and
 * calls refreshState, which first matches the torch to flashlightOn and then matches the player to
 * that same flag. onResume repeats this sync, and onDestroyView stops both while keeping the
 * flags. The music controller reports playback back through the PlaybackListener callbacks, which
 * drive the animations and move on to the next track.
 */
package app.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.yoctsxi.axkc.R
import dramerix.flashlight.Flashlight
import app.utils.AssetMusicController
import app.utils.MusicPlayer
import com.blankj.utilcode.util.LogUtils
import dramerix.feed.fragment.BaseFragment
import org.libpag.PAGFile
import org.libpag.PAGView

class HomeFragment2 : BaseFragment(),
    MusicPlayer.PlaybackListener {

    override fun getLayoutId(): Int = R.layout.fragment_yysdt_home

    private val logTag: String = HomeFragment2::class.java.simpleName
    private var switchButton: ImageView? = null
    private var settingButton: ImageView? = null
    private var flashlightBackground: ImageView? = null
    private var recordButton: ImageView? = null

    /**
     * Created on first use and registers this fragment as listener, so onStateChanged, onError
     * and onCompletion arrive here.
     */
    val assetMusicController by lazy {// 懒加载音频控制器
        AssetMusicController(context).apply {
            setListener(this@HomeFragment2)
        }
    }
    val flashlight by lazy {// 用于控制闪光灯
        Flashlight(activity)
    }
    val pagView1 by lazy {
        // First access must come after the view exists, because with no view the cast of null to
        // PAGView throws. The view found at that point is kept for the rest of the fragment's
        // life, and the same holds for pagView2.
        val pagView1 = view?.findViewById<View>(R.id.pag_view1) as PAGView
        // 从 assets 加载 PAG 动画文件
        val pagFile1 = PAGFile.Load(context?.assets, "note_animation2.pag")
        pagView1.setComposition(pagFile1)
        pagView1.setRepeatCount(-1) // 设置重复播放
        pagView1
    }
    val pagView2 by lazy {
        val pagView2 = view?.findViewById<View>(R.id.pag_view2) as PAGView
        // 从 assets 加载 PAG 动画文件
        val pagFile2 = PAGFile.Load(context?.assets, "note_animation1.pag")
        pagView2.setComposition(pagFile2)
        pagView2.setRepeatCount(-1) // 设置重复播放
        pagView2
    }
    /**
     * These flags hold the wanted state. toggleFlashlight later overwrites flashlightOn with the
     * torch's real state, and toggleMusic reads flashlightOn, not musicPlaying.
     */
    private var musicPlaying = false
    private var flashlightOn = false

    override fun initView(view: View) {

        settingButton = view.findViewById<View>(R.id.iv_setting) as ImageView
        flashlightBackground = view.findViewById<View>(R.id.iv_flashlight_background) as ImageView
        switchButton = view.findViewById<View>(R.id.iv_switch) as ImageView
        settingButton = view.findViewById<View>(R.id.iv_setting) as ImageView
        recordButton = view.findViewById<View>(R.id.iv_record) as ImageView
        switchButton?.setOnClickListener { v -> onSwitchClick(v) }
        settingButton?.setOnClickListener { v -> onSettingClick(v) }
        setupListeners()
    }

    override fun lazyLoad(isLazy: Boolean) {}

    private fun onSwitchClick(view: View) { // 点击切换按钮时控制音乐和闪光灯
        // Both flags flip together, so a first click turns false/false into true/true; later steps
        // may rewrite either one.
        musicPlaying = !musicPlaying
        flashlightOn = !flashlightOn
        refreshState()
    }

    private fun onSettingClick(view: View) {
        val intent = Intent(activity, ZcgjSettingActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        refreshState()
    }

    /**
     * The torch goes first so that flashlightOn holds its real state before toggleMusic compares
     * the player against it; in the other order, music could start for a torch that failed to turn
     * on.
     */
    private fun refreshState() {
        // 切换闪光灯状态
        toggleFlashlight()
        toggleMusic() // 切换音乐播放状态
    }

    private fun toggleMusic() {
        val musicController: AssetMusicController = assetMusicController
        val player: MusicPlayer = musicController.player
        // Music is matched to flashlightOn: for example, a torch that is on (true) with an idle
        // player (false) differs, so playback starts; when both are true there is nothing to do.
        val playing = player.isPlaying
        // 播放状态已与闪光灯状态一致时不做处理
        if ((playing == flashlightOn)) {
            LogUtils.e(
                logTag,
                "isPlaying= $playing , mOpenFlash= $flashlightOn"
            )
            return
        }

        if (!playing) {
            val mCurrentIndex: Int = musicController.getCurrentIndex()
            // A negative index means the controller has no current track yet, so playRelative(0)
            // is called; otherwise play() is called on the player directly.
            if (0 > mCurrentIndex) {
                musicPlaying = true
                musicController.playRelative(0)
                LogUtils.e(
                    logTag,
                    "music_start",
                    null
                )
            } else {
                player.play()
                LogUtils.e(logTag, "music_start", null)
            }
        } else {
            musicPlaying = false
            player.pause()
            LogUtils.e(
                logTag,
                "music_pause",
                null
            )
        }
    }

    private fun toggleFlashlight() { // 切换闪光灯状态
        val curIsOpen = flashlight.isOn() // 获取闪光灯状态
        // When the torch already matches the flag, updateIcons is skipped as well, so the icons
        // change only on a real toggle.
        if (curIsOpen == flashlightOn) {
            LogUtils.e(
                logTag,
                "toggleFlashlight curIsOpen = $curIsOpen"
            )
            return
        }
        flashlight.toggle()  // 切换闪光灯状态
        // Reading isOn() again, instead of trusting the flip, keeps flashlightOn equal to the
        // hardware even if toggle() had no effect.
        flashlightOn = flashlight.isOn() // 获取当前闪光灯状态
        updateIcons() // 更新界面图标
    }

    private fun updateIcons() {
        if (flashlightOn) { // 更新按钮、背景和录音图标为开启状态
            switchButton?.setImageResource(R.drawable.ic_flashlight_button_on)
            flashlightBackground?.setImageResource(R.drawable.ic_flashlight_background_on)
            // The record icon is looked up through requireView() on each call, which throws if the
            // fragment has no view at that moment.
            requireView().findViewById<ImageView>(R.id.iv_record)
                .setImageResource(R.drawable.ic_record_open)
        } else { // 更新按钮、背景和录音图标为关闭状态
            switchButton?.setImageResource(R.drawable.ic_flashlight_button_off)
            flashlightBackground?.setImageResource(R.drawable.ic_flashlight_background_off)
            requireView().findViewById<ImageView>(R.id.iv_record)
                .setImageResource(R.drawable.ic_record)
        }
    }

    override fun onStateChanged(state: Int) { // 当音乐播放状态变化时调用的回调方法
        if (state == 1) { // 如果是播放动画的话
            pagView1.play()
            pagView2.play()
            pagView1.visibility = View.VISIBLE
            pagView2.visibility = View.VISIBLE
        } else { // 结束动画
            pagView1.stop()
            pagView2.stop()
            pagView1.visibility = View.INVISIBLE
            pagView2.visibility = View.INVISIBLE
        }
    }

    override fun onError(msg: String?) { // 当发生错误时调用的回调方法
        LogUtils.e(logTag, "onError: $msg")
    }

    override fun onCompletion() {
        LogUtils.e(logTag, "onPlayCompletion: ")
        // Each finished track calls playRelative(1), one step past the offset 0 used for the first
        // start, so playback goes on without another click.
        assetMusicController.playRelative(1)
    }

    private fun setupListeners() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Music and torch stop with the view; onResume's refreshState starts them again from the
        // flags if the view comes back.
        assetMusicController.player.stop()
        // Both checks are needed: a torch that is on while flashlightOn is false is left alone,
        // and the flag is not cleared here.
        if (flashlightOn && flashlight.isOn()) flashlight.toggle()
    }
}
