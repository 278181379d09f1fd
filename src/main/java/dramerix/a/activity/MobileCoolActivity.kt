/*
 * Runs the phone-cooling screen: a current temperature reading with a status tip, a PAG snow
 * animation, and a two-section list of heating phone parts and running apps filled from
 * CoolingPresenter streams. onCreate styles the status bar, binds views and snapshots the root
 * constraints, starts the temperature subscription and two delayed list loads, then wires the back
 * and clean buttons. The clean button opens a device-cooling deep link and closes the screen.
 * onDestroy disposes the temperature subscription and drops the adapter and presenter references.
 */
package dramerix.a.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.yoctsxi.axkc.R
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.obrinex.fraud.InitApp
import cleaner.adapter.setting.MobileCoolAdapter
import cleaner.adapter.setting.TitleAdapter
import cleaner.data.AppItem
import app.presenter.CoolingPresenter
import app.presenter.ListContract
import app.utils.DeepLinkLauncher
import app.utils.GlobalCoroutineExceptionHandler
import app.utils.TemperatureMonitor
import dramerix.view.CleanListView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.PermissionUtils
import com.hjq.shape.view.ShapeTextView
import com.obrinex.fraud.report.EventReporter
import com.obrinex.fraud.utils.OpenUtils
import com.obrinex.fraud.utils.TimeThrottle
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.text.DecimalFormat
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.libpag.PAGFile
import org.libpag.PAGView

/**
 * The ListView2 methods here have empty bodies, so presenter calls to them change nothing; the
 * lists are filled only by the subscribe lambdas in initData.
 */
class MobileCoolActivity : AppCompatActivity(),
    ListContract.ListView2<AppItem> {

    private val TAG = "MobileCoolActivity"
    private var pagAnimView: PAGView? = null
    private var rootLayout: ConstraintLayout? = null
    private var backButton: ImageView? = null
    private var numberText: TextView? = null
    private var tipText: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var cleanButton: ShapeTextView? = null
    private var delegateAdapter: DelegateAdapter? = null
    private var partsAdapter: MobileCoolAdapter? = null
    private var coolPresenter: CoolingPresenter? = null
    private var appsAdapter: MobileCoolAdapter? = null
    private var appsHeaderAdapter: TitleAdapter? = null
    private var partsHeaderAdapter: TitleAdapter? = null
    /**
     * Fallback value shown until the monitor emits a positive reading; each positive reading
     * replaces it, and it is never reset.
     */
    private var temperature = 37.2
    /**
     * Always prints one fractional digit, so 37.2 prints as "37.2" and 41 as "41.0".
     */
    private val formatter = DecimalFormat("#.0")
    private var layoutManager: VirtualLayoutManager? = null
    private val constraintSet = ConstraintSet()
    /**
     * Kept so onDestroy can stop the temperature stream; otherwise updates could keep reaching the
     * views after the activity is destroyed.
     */
    private var temperatureDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mobile_cool_layout)
        initStatusBar()
        bindViews()
        initData()
        bindListeners()
    }

    private fun bindViews() {
        rootLayout = findViewById(R.id.csl_parent_view)
        pagAnimView = findViewById(R.id.pag_anim_view)
        backButton = findViewById(R.id.iv_back)
        numberText = findViewById(R.id.tv_mobile_cool_number)
        tipText = findViewById(R.id.tv_mobile_cool_copy)
        recyclerView = findViewById(R.id.recyclerview)
        cleanButton = findViewById(R.id.shape_tv_btn)
        // Copies the layout's current constraints so showPartsSection can change only the parts
        // container and reapply the rest unchanged; it must run after rootLayout is found.
        constraintSet.clone(rootLayout)
    }

    private fun initData() {
        // The subscription handle is saved in onSubscribe and held until onDestroy; errors and
        // completion are ignored, so the last shown value stays on screen.
        TemperatureMonitor.observeTemperature().subscribe(object :
            Observer<Int> {
            override fun onSubscribe(d: Disposable) {
                temperatureDisposable = d
            }

            override fun onNext(value: Int) {
                // A non-positive reading keeps the previous temperature but still refreshes the
                // text, so a stream whose first value is 0 shows 37.2.
                if (value > 0) {
                    temperature = value.toDouble()
                }
                updateTemperature(temperature)
            }

            override fun onError(e: Throwable) {}

            override fun onComplete() {}
        })


        // A DelegateAdapter lets four adapters share one RecyclerView, and their add order sets
        // the on-screen order: parts header, parts, apps header, apps.
        layoutManager = VirtualLayoutManager(this)
        recyclerView?.layoutManager = layoutManager

        // set the adapter for parts of phone
        delegateAdapter = DelegateAdapter(layoutManager)
        recyclerView?.adapter = delegateAdapter

        partsHeaderAdapter = TitleAdapter()
        partsAdapter = MobileCoolAdapter(false)
        delegateAdapter?.addAdapter(partsHeaderAdapter)
        delegateAdapter?.addAdapter(partsAdapter)

        // set the adapter for running apps
        appsHeaderAdapter = TitleAdapter()
        appsAdapter = MobileCoolAdapter(true)
        delegateAdapter?.addAdapter(appsHeaderAdapter)
        delegateAdapter?.addAdapter(appsAdapter)
        coolPresenter = CoolingPresenter()
        // Both loads run in lifecycleScope, so a destroy before the delay ends cancels them; the
        // app list is requested after 100 ms and the parts after 500 ms.
        lifecycleScope.launch(
            GlobalCoroutineExceptionHandler(-1, "", false)
        ) {
            delay(100L)
            // The header counts every item in the emission, so a list of 5 apps puts 5 into the
            // title.
            coolPresenter?.observeAppList(this@MobileCoolActivity)
                ?.subscribe { dataModel: List<AppItem> ->
                    appsHeaderAdapter?.setTitle(String.format("%s个运行的应用导致发热", dataModel.size))
                    appsAdapter?.setApps(dataModel)
                }
        }
        lifecycleScope.launch(
            GlobalCoroutineExceptionHandler(-1, "", false)
        ) {
            delay(500L)
            coolPresenter?.observeCoolItems(this@MobileCoolActivity)
                ?.subscribe { dataModel ->
                    var openCount = 0
                    // Only items with isOpen count toward the header, while all items go to the
                    // adapter: 4 parts with 2 open give a count of 2 and four rows.
                    for (item in dataModel!!) {
                        if (item.isOpen) {
                            openCount++
                        }
                    }
                    partsHeaderAdapter?.setTitle(String.format("%s个运行中的部件发热", openCount))
                    partsAdapter?.setApps(dataModel)
                    showPartsSection()
                }
        }
        playAnimation(pagAnimView)
        EventReporter.report("report_cool_clean_list_show")
    }

    /**
     * Pins llt_items_parent below view_head_bg and makes it visible by editing the cloned set and
     * applying it to the root; each parts emission reapplies the same constraints.
     */
    private fun showPartsSection() {
        constraintSet.connect(
            R.id.llt_items_parent,
            ConstraintSet.TOP,
            R.id.view_head_bg,
            ConstraintSet.BOTTOM
        )
        constraintSet.setVisibility(
            R.id.llt_items_parent,
            View.VISIBLE
        )
        constraintSet.applyTo(rootLayout)
    }

    private fun playAnimation(pagView: PAGView?) {
        pagView?.visibility = View.VISIBLE
        // The animation file is loaded from the application's assets on each call; the view is
        // made visible before it plays with a repeat count of -1.
        val pagFile = PAGFile.Load(
            InitApp.getInstance().assets,
            "mobile_cool_snow_animator.pag"
        )
        pagView?.composition = pagFile
        pagView?.repeatCount = -1
        pagView?.play()
    }

    private fun updateTemperature(temperature: Double) {
        numberText?.text = formatter.format(temperature)
        // Bands are checked in ascending order with strict less-than, so 30 falls in the second
        // band, 35 in the third, and 38 or more gets the last tip; the default 37.2 shows the
        // third tip.
        if (temperature < 30) {
            tipText?.text = "手机温度正常"
        } else if (temperature < 35) {
            tipText?.text = "手机温度良好"
        } else if (temperature < 38) {
            tipText?.text = "手机温度过高"
        } else {
            tipText?.text = "手机过烫,急需降温"
        }
    }

    override fun showProgress() {}
    private fun bindListeners() {
        backButton?.setOnClickListener { onBackClick(it) }
        cleanButton?.setOnClickListener { onCleanClick(it) }
    }

    private fun onBackClick(view: View?) {
        onBackPressed()
    }

    private fun onCleanClick(view: View?) {
        // When TimeThrottle reports that the default interval has not passed, the tap is dropped,
        // so rapid double taps open the link only once.
        if (TimeThrottle.isWithinDefaultInterval()) {
            return
        }
        val context: Context = this
        // The link appends the device_cooling target and its query parameters to
        // DeepLinkLauncher.deepLinkPrefix; after it opens, both click events are reported and the
        // activity finishes.
        val mind_link =
            DeepLinkLauncher.deepLinkPrefix + "device_cooling&need_unlock=true&notice_type=home_list&is_detail=false"
        OpenUtils.openUrl(context, mind_link)
        com.dalrevex.clearmaster.utils.EventReporter.getInstance().reportEventWithValue(
            context,
            "mind_clear_phone_cooling_click",
            "mind_clear_grid"
        )
        EventReporter.report("report_cool_clean_clean_btn_click")
        finish()
    }

    /**
     * The back icon and the system back both route here, so the back event is reported in either
     * case after the default handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        EventReporter.report("report_cool_clean_back_btn_click")
    }

    private fun initStatusBar() {
        BarUtils.setStatusBarColor(this, resources.getColor(R.color.color_343ef5))
        BarUtils.setStatusBarLightMode(this, false)
    }

    override fun obtainFail(throwable: Throwable?) {
    }

    override fun refreshListItems(dataModel: List<AppItem?>?) {
    }

    /**
     * Disposing stops the temperature callbacks; with the adapters nulled, list emissions that
     * arrive later skip them through the safe calls.
     */
    override fun onDestroy() {
        super.onDestroy()
        temperatureDisposable?.dispose()
        temperatureDisposable = null
        delegateAdapter = null
        coolPresenter = null
        appsHeaderAdapter = null
        appsAdapter = null
        partsAdapter = null
        partsHeaderAdapter=null
    }

    // requests the listed permissions one after another, then notifies the callback
    private fun checkPermissions(
        permissions: List<Int>?,
        index: Int,
        ignoreDenied: Boolean,
        callback: CleanListView.PermissionCallback?
    ) {
        // A null list, or an index past its end, ends the recursion by reporting acceptance, so a
        // null or empty list accepts at once.
        if (permissions == null || permissions.size <= index) {
            callback?.onPermissionAccept()
            return
        }
        val permission = permissions[index]
        val permissionName: String
        // Codes 1 and 2 map to the PHONE and STORAGE groups; any other code maps to an empty name.
        when (permission) {
            1 -> permissionName = "PHONE"
            2 -> permissionName = "STORAGE"
            else -> permissionName = ""
        }
        // A granted permission moves straight to the next index; otherwise the request's callback
        // decides whether the chain goes on.
        if (!PermissionUtils.isGranted(permissionName)) {
            PermissionUtils.permission(permissionName)
                .callback(object : PermissionUtils.FullCallback {
                    override fun onGranted(permissionsGranted: List<String>) {
                        checkPermissions(permissions, index + 1, ignoreDenied, callback)
                    }

                    override fun onDenied(permanentDenied: List<String>, denied: List<String>) {
                        // On denial the chain continues when ignoreDenied is false or this
                        // permission was permanently denied; with ignoreDenied true and an
                        // ordinary denial, the chain stops and onPermissionAccept is not called.
                        if (!ignoreDenied || permanentDenied.contains(permissionName)) {
                            checkPermissions(permissions, index + 1, ignoreDenied, callback)
                        }
                    }
                }).request()
        } else {
            checkPermissions(permissions, index + 1, ignoreDenied, callback)
        }
    }
}
