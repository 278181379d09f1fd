/*
 * Lets the user pick one of five font scales and writes it into the system FONT_SCALE setting.
 * Each tile calls applyFont. On API 23 and later this needs the write-settings permission; without
 * it, the chosen scale is kept in mPreScale and the system permission screen opens.
 * onActivityResult checks the permission again and, if it is now granted, calls applyFont with the
 * stored scale. A successful write shows a success dialog, while choosing the scale already in
 * effect only shows a toast.
 */
package dramerix.a.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.yoctsxi.axkc.R
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.obrinex.fraud.utils.ToastUtils3
import com.dalrevex.clearmaster.utils.LogUtils2
import com.dalrevex.clearmaster.view.FontSettingSuccessDialog

class BigFontActivity : AppCompatActivity() {

    /**
     * Marks the permission-screen launch so onActivityResult can recognise its result.
     */
    private val requestCode = 1001
    /**
     * Scale the user chose before being sent for permission, replayed once permission is granted;
     * 0 until that happens.
     */
    private var mPreScale = 0f
    private val TAG = "BigFontActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_big_font_layout)
        initView()
    }

    private fun initView() {
        findViewById<ConstraintLayout>(R.id.cl_scale_x1).setOnClickListener {
            applyFont(1f)
        }

        findViewById<View>(R.id.cl_scale_x1_2).setOnClickListener {
            applyFont(1.2f)
        }

        findViewById<ConstraintLayout>(R.id.cl_scale_x1_3).setOnClickListener {
            applyFont(1.3f)
        }

        findViewById<ConstraintLayout>(R.id.cl_scale_x1_5).setOnClickListener {
            applyFont(1.5f)
        }

        findViewById<ConstraintLayout>(R.id.cl_scale_x1_8).setOnClickListener {
            applyFont(1.8f)
        }
    }
    
    private fun applyFont(fontScale: Float) {
        if (!canWriteSettings()) {
            val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
            intent.setData(Uri.parse("package:" + packageName));
            startActivityForResult(intent, requestCode)
            mPreScale = fontScale
            LogUtils2.logError(TAG, "没有权限，去申请 mPreScale = $mPreScale")
        } else {
            try {
                // A missing setting reads as 1.0, so in that case tapping the 1x tile counts as
                // already set.
                val preScale = Settings.System.getFloat(contentResolver, Settings.System.FONT_SCALE, 1.0f)
                // A match returns early with a toast, so no write happens and no dialog shows.
                if (preScale == fontScale) {
                    ToastUtils3.showLong("该字体已完成设置")
                    return
                }
                Settings.System.putFloat(
                    contentResolver,
                    Settings.System.FONT_SCALE,
                    fontScale
                )
                FontSettingSuccessDialog.newInstance().show(supportFragmentManager, javaClass.simpleName)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun canWriteSettings(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 当前应用是否具有写设置的权限
            return Settings.System.canWrite(this)
        }
        // Before API 23 there is no runtime check for this setting, so the method reports true.
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is ignored; the permission is read again directly instead.
        if (requestCode == this.requestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(this)) {
                    LogUtils2.logError(TAG, "获取了权限")
                    // Applies the remembered scale as if its tile had just been tapped.
                    applyFont(mPreScale)
                } else {
                    LogUtils2.logError(TAG, "您拒绝了权限")
                }
            }
        }
    }

}
