/*
 * Shows the twenty-four solar term icons, in order, in a three-column grid, which gives eight rows
 * of three. initView binds the lazily built drawable list to the single RecyclerView through
 * SolarTermsAdapter.
 */
package app.fragment

import android.view.View
import android.widget.TextView
import android.yoctsxi.axkc.R
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cleaner.adapter.SolarTermsAdapter
import dramerix.feed.fragment.BaseFragment

/**
 * 二十四节气
 */
class SolarTermsIconFragment : BaseFragment() {

    /**
     * Holds drawable ids only, 24 entries in term order from ic_solar_terms_1 to
     * ic_solar_terms_24.
     */
    val icons by lazy {
        listOf(
            R.drawable.ic_solar_terms_1,
            R.drawable.ic_solar_terms_2,
            R.drawable.ic_solar_terms_3,
            R.drawable.ic_solar_terms_4,
            R.drawable.ic_solar_terms_5,
            R.drawable.ic_solar_terms_6,
            R.drawable.ic_solar_terms_7,
            R.drawable.ic_solar_terms_8,
            R.drawable.ic_solar_terms_9,
            R.drawable.ic_solar_terms_10,
            R.drawable.ic_solar_terms_11,
            R.drawable.ic_solar_terms_12,
            R.drawable.ic_solar_terms_13,
            R.drawable.ic_solar_terms_14,
            R.drawable.ic_solar_terms_15,
            R.drawable.ic_solar_terms_16,
            R.drawable.ic_solar_terms_17,
            R.drawable.ic_solar_terms_18,
            R.drawable.ic_solar_terms_19,
            R.drawable.ic_solar_terms_20,
            R.drawable.ic_solar_terms_21,
            R.drawable.ic_solar_terms_22,
            R.drawable.ic_solar_terms_23,
            R.drawable.ic_solar_terms_24
        )
    }

    override fun initView(view: View) {

        val tvDate = view.findViewById<View>(R.id.tv_date) as TextView

        // There is no null check here, unlike the seasonal fragment, so the layout must contain
        // recycler_view.
        view.findViewById<RecyclerView>(R.id.recycler_view).let {
            // Uses three spans, so the 24 icons fill eight full rows when each item spans one
            // column.
            it.layoutManager = GridLayoutManager(it.context, 3)
            it.adapter = SolarTermsAdapter(it.context, icons)
        }
    }

    override fun getLayoutId() = R.layout.fragment_solar_terms

    /**
     * Does nothing on visibility changes; all setup happens in initView.
     */
    override fun lazyLoad(isVisible: Boolean) {

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
