/*
 * Shows a scan screen: a header with a number, unit, image and description, and a horizontal list
 * of app icons. BaseFrameLayout's constructor inflates layout_auto_clean_scan_normal_content3 and
 * passes its root to initViews, which caches the child views and attaches the icon list. Callers
 * then push state through setters. The header setters change views at once, while setDataType,
 * setNumber, setScanAppCount, setAppInfoList and setErrorCount only store values. The icon adapter
 * reads appInfoList from this view each time it binds, so storing a new list does not redraw rows
 * already on screen.
 */
package com.obrinex.fraud.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrinex.fraud.bean.UserAppInfoBean;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AutoCleanScanView3 extends BaseFrameLayout {
    private static final String TAG = "AutoCleanScanView3";
    private final long animDuration = 3000L;

    private int primaryNumber = 0;
    private int secondaryNumber = 0;
    private ScrollingNumbersView scrollingNumbersView;
    private TextView numberText;
    private TextView unitText;
    private ImageView headerImage;
    private TextView headerDesView;
    private RecyclerView resultAppsRecyclerView;
    private FrameLayout contentWrapper;

    private int dataType;
    private RecyclerView scanRecyclerView;
    LinearLayoutManager layoutManager;
    private View rootView;
    private int scanAppCount;
    private List<UserAppInfoBean> appInfoList;
    /**
     * Holds 0, 1 and 2 in a random order, shuffled again on each initViews call.
     */
    private List<Integer> shuffledIndexes;
    private AppScanAdapter scanAdapter;
    int position = 0;
    private int errorCount;

    public AutoCleanScanView3(Context context) {
        this(context, null);
    }

    public AutoCleanScanView3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoCleanScanView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called from the base class constructor, before this class's field initializers run. Fields
     * set here must not get initializers, or those initializers would overwrite the values
     * afterwards.
     */
    @Override
    protected void initViews(View rootView) {
        this.rootView = rootView;
        // Replaces the MATCH_PARENT by WRAP_CONTENT params that BaseFrameLayout set, so the
        // content fills this view in both directions.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(layoutParams);
        headerImage = rootView.findViewById(R.id.iv_header);
        scrollingNumbersView = rootView.findViewById(R.id.scrolling_number_view);
        numberText = rootView.findViewById(R.id.tv_header_number);
        unitText = rootView.findViewById(R.id.tv_header_unit);
        headerDesView = rootView.findViewById(R.id.tv_header_des);
        scanRecyclerView = rootView.findViewById(R.id.rv_scanning);
        resultAppsRecyclerView = rootView.findViewById(R.id.rv_result_apps);
        contentWrapper = rootView.findViewById(R.id.fl_content_wrapper);
        layoutManager = new LinearLayoutManager(rootView.getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        scanRecyclerView.setLayoutManager(layoutManager);
        scanAdapter = new AppScanAdapter();
        scanRecyclerView.setAdapter(scanAdapter);
        // Arrays.asList gives a fixed-size list; shuffle only swaps elements, so it works, but add
        // or remove on this list would throw.
        shuffledIndexes = Arrays.asList(0, 1, 2);
        Collections.shuffle(shuffledIndexes);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_auto_clean_scan_normal_content3;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setNumber(int primary,int secondary) {
        this.primaryNumber = primary;
        this.secondaryNumber = secondary;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public int getErrorCount() {
        return errorCount;
    }

    /**
     * Empty or null text hides the plain number text and leaves the scrolling number view as it
     * was. Any other text shows the plain text and hides the scrolling view.
     */
    public void setNumberText(String newText) {
        if (TextUtils.isEmpty(newText)) {
            if (numberText != null) {
                numberText.setVisibility(GONE);
            }
        } else {
            if (numberText != null) {
                numberText.setVisibility(VISIBLE);
                numberText.setText(newText);
            }
            if (scrollingNumbersView != null) {
                scrollingNumbersView.setVisibility(GONE);
            }
        }
    }

    public void setHeaderImage(int resId) {
        // Resource ids are positive, so zero or a negative value hides the image instead of
        // loading it.
        if (resId <= 0) {
            if (headerImage != null) {
                headerImage.setVisibility(GONE);
            }
        } else {
            if (headerImage != null) {
                headerImage.setVisibility(VISIBLE);
                headerImage.setImageResource(resId);
            }
        }
    }

    public void setUnit(String newText) {
        if (TextUtils.isEmpty(newText)) {
            if (unitText != null) {
                unitText.setVisibility(GONE);
            }
        } else {
            if (unitText != null) {
                unitText.setVisibility(VISIBLE);
                unitText.setText(newText);
            }
        }
    }

    /**
     * The value goes straight to setTextColor, so it must be a packed color value. A resource id
     * passed here would be drawn as whatever color its bits form.
     */
    public void setNumberColor(int resId) {
        if (numberText != null) {
            numberText.setTextColor(resId);
        }
        if (unitText != null) {
            unitText.setTextColor(resId);
        }
    }

    public void setDes(CharSequence des) {
        // A null or empty description keeps the text already shown.
        if (headerDesView == null || TextUtils.isEmpty(des)) {
            return;
        }
        headerDesView.setText(des);
    }

    public void setScanAppCount(int scanAppCount) {
        this.scanAppCount = scanAppCount;
    }

    public void setAppInfoList(List<UserAppInfoBean> appInfoList) {
        this.appInfoList = appInfoList;
    }

    class AppIconHolder extends RecyclerView.ViewHolder {
        ImageView appIcon;

        public AppIconHolder(View itemView) {
            super(itemView);
            appIcon = itemView.findViewById(R.id.iv_app_icon);
        }
    }

    /**
     * Raw adapter. onBindViewHolder casts to AppIconHolder, which holds because every holder here
     * comes from createAppViewHolder.
     */
    class AppScanAdapter extends RecyclerView.Adapter {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindAppIcon((AppIconHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createAppViewHolder(parent, viewType);
        }

        public AppIconHolder createAppViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_auto_clean_scan3_scanning,
                    parent,
                    false
            );
            AppIconHolder appIconHolder = new AppIconHolder(view);
            return appIconHolder;
        }

        public void bindAppIcon(AppIconHolder holder, int position) {
            // A position past the list end leaves a recycled holder showing the icon from its
            // earlier binding.
            if (appInfoList != null && appInfoList.size() > position) {
                UserAppInfoBean appInfoBean = appInfoList.get(position);
                holder.appIcon.setImageDrawable(appInfoBean.getIcon());
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return appInfoList != null ? appInfoList.size() : 0;
        }
    }


}
