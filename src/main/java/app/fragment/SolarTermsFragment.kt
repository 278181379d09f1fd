/*
 * Shows the twenty-four solar terms as four seasonal grids, each fed by one lazily built list of
 * six SolarTermsBean entries. initView sizes a status-bar spacer, then attaches a six-column grid
 * and a SolarTermsAdapter2 to each of the four RecyclerViews. It also wires the back button to
 * close the host activity, and finally shows or hides the toolbar based on the "is_paper"
 * argument. The lists are only built when initView first reads them.
 */
package app.fragment

import android.view.View
import android.widget.ImageView
import android.widget.Space
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cleaner.adapter.SolarTermsAdapter2
import dramerix.feed.fragment.BaseFragment
import coroutine.ktext.setDebouncedClickListeners
import com.blankj.utilcode.util.BarUtils
import com.dalrevex.clearmaster.bean.SolarTermsBean
import android.yoctsxi.axkc.R
import kotlin.math.max

/**
 * 二十四节气
 */
class SolarTermsFragment : BaseFragment() {

    /**
     * Each bean pairs a drawable with an empty string and a dotted month.day string, for example
     * "2.4"; drawables 1 to 6 belong to this season.
     */
    val springTerms by lazy {
        listOf(
            SolarTermsBean(R.drawable.ic_solar_terms2_1, "", "2.4"),
            SolarTermsBean(R.drawable.ic_solar_terms2_2, "", "2.19"),
            SolarTermsBean(R.drawable.ic_solar_terms2_3, "", "3.5"),
            SolarTermsBean(R.drawable.ic_solar_terms2_4, "", "3.20"),
            SolarTermsBean(R.drawable.ic_solar_terms2_5, "", "4.5"),
            SolarTermsBean(R.drawable.ic_solar_terms2_6, "", "4.20"),
        )
    }

    /**
     * Uses drawables 7 to 12, with dates from "5.5" to "7.23".
     */
    val summerTerms by lazy {
        listOf(
            SolarTermsBean(R.drawable.ic_solar_terms2_7, "", "5.5"),
            SolarTermsBean(R.drawable.ic_solar_terms2_8, "", "5.21"),
            SolarTermsBean(R.drawable.ic_solar_terms2_9, "", "6.6"),
            SolarTermsBean(R.drawable.ic_solar_terms2_10, "", "6.21"),
            SolarTermsBean(R.drawable.ic_solar_terms2_11, "", "7.7"),
            SolarTermsBean(R.drawable.ic_solar_terms2_12, "", "7.23"),
        )
    }

    /**
     * Uses drawables 13 to 18, with dates from "8.7" to "10.23".
     */
    val autumnTerms by lazy {
        listOf(
            SolarTermsBean(R.drawable.ic_solar_terms2_13, "", "8.7"),
            SolarTermsBean(R.drawable.ic_solar_terms2_14, "", "8.23"),
            SolarTermsBean(R.drawable.ic_solar_terms2_15, "", "9.7"),
            SolarTermsBean(R.drawable.ic_solar_terms2_16, "", "9.23"),
            SolarTermsBean(R.drawable.ic_solar_terms2_17, "", "10.8"),
            SolarTermsBean(R.drawable.ic_solar_terms2_18, "", "10.23"),
        )
    }

    /**
     * Uses drawables 19 to 24; the last two dates fall in January, so the list follows the season
     * rather than the calendar year.
     */
    val winterTerms by lazy {
        listOf(
            SolarTermsBean(R.drawable.ic_solar_terms2_19, "", "11.7"),
            SolarTermsBean(R.drawable.ic_solar_terms2_20, "", "11.22"),
            SolarTermsBean(R.drawable.ic_solar_terms2_21, "", "12.7"),
            SolarTermsBean(R.drawable.ic_solar_terms2_22, "", "12.22"),
            SolarTermsBean(R.drawable.ic_solar_terms2_23, "", "1.5"),
            SolarTermsBean(R.drawable.ic_solar_terms2_24, "", "1.20"),
        )
    }

    override fun initView(view: View) {
        // Takes the larger of the measured status bar height and a minimum dimension, so a
        // reported height of 0 still leaves room equal to min_status_bar_height.
        val statusBarHeight =
            max(BarUtils.getStatusBarHeight(), resources.getDimensionPixelSize(R.dimen.min_status_bar_height))
        view.findViewById<Space>(R.id.status_bar_holder).layoutParams.height = statusBarHeight
        // The safe call skips setup when this id is absent from the layout; each grid has six
        // spans for six items, so a season fills one row when items span one column each.
        view.findViewById<RecyclerView>(R.id.recycler_view1)?.let {
            it.layoutManager = GridLayoutManager(it.context, 6)
            it.adapter = SolarTermsAdapter2(it.context, springTerms)
        }
        view.findViewById<RecyclerView>(R.id.recycler_view2)?.let {
            it.layoutManager = GridLayoutManager(it.context, 6)
            it.adapter = SolarTermsAdapter2(it.context, summerTerms)
        }
        view.findViewById<RecyclerView>(R.id.recycler_view3)?.let {
            it.layoutManager = GridLayoutManager(it.context, 6)
            it.adapter = SolarTermsAdapter2(it.context, autumnTerms)
        }
        view.findViewById<RecyclerView>(R.id.recycler_view4)?.let {
            it.layoutManager = GridLayoutManager(it.context, 6)
            it.adapter = SolarTermsAdapter2(it.context, winterTerms)
        }
        // The callback compares the clicked view with the back button and finishes the host
        // activity; if the fragment is detached, activity is null and nothing happens.
        setDebouncedClickListeners(view.findViewById<ImageView>(R.id.iv_back)) {
            when (it) {
                view.findViewById<ImageView>(R.id.iv_back) -> {
                    activity?.finish()
                }
            }
        }
        // Runs after the grids are set up and looks up the toolbar through requireView().
        updateToolbarVisibility()
    }

    private fun updateToolbarVisibility() {
        // Bundle.getBoolean returns false for a missing key, so the toolbar shows when arguments
        // exist and "is_paper" is absent or false. It is hidden when "is_paper" is true or when
        // there are no arguments at all, because null is not equal to false.
        if (arguments?.getBoolean("is_paper") == false) {
            // 非纸面状态，显示 toolbar
            requireView().findViewById<ConstraintLayout>(R.id.toolbar).visibility = View.VISIBLE
        } else {
            // 纸面状态，隐藏 toolbar
            requireView().findViewById<ConstraintLayout>(R.id.toolbar).visibility = View.GONE
        }
    }

    override fun getLayoutId() = R.layout.fragment_solar_terms2

    /**
     * Does nothing, whatever the value of isVisible.
     */
    override fun lazyLoad(isVisible: Boolean) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

    }

}
