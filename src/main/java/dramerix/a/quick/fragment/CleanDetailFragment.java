/*
 * Lists scanned items with their total size and a clean button, then hands the paths the user
 * selected to CleanProgressFragment when the button is tapped. The four-argument constructor
 * stores the items, size and extra bean. onCreateView inflates the layout once and wires the
 * adapter. onViewCreated fills the list and the size labels. After that, the adapter calls
 * onSelectionChanged whenever the selection changes, and that callback enables or disables the
 * button and keeps the selected paths that onClick passes on. mSelectedPaths starts empty, so a
 * click before any selection callback hands on an empty list.
 */
package dramerix.a.quick.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quick.base.ui.BaseResultFragment;
import cleaner.adapter.ScanItemAdapter;

import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.widget.AnimButton;
import com.dalrevex.clearmaster.utils.ConfigPreferences;
import com.dalrevex.clearmaster.utils.DbFileUtils;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.ViewUtils;

import java.util.ArrayList;

public class CleanDetailFragment extends BaseResultFragment implements View.OnClickListener,  ScanItemAdapter.SelectionListener {
    private static final String TAG = "l";

    /**
     * Raw list handed to the adapter in onViewCreated; only the four-argument constructor sets it,
     * so it stays null when the no-argument constructor is used.
     */
    private ArrayList<Object> mItems;

    private Context mContext;
    private RecyclerView mRecyclerView;
    private AnimButton mCleanButton;
    private View mToolbarImage;

    private TextView mCleanCacheText;
    private TextView mCleanUnitText;
    private ScanItemAdapter mAdapter;

    /**
     * Total size shown on first display; DbFileUtils splits it into a formatted value string and a
     * separate unit string.
     */
    private long mSize;
    private String mSceneTitle;

    /**
     * Replaced by the adapter's list on every selection callback; onClick passes whatever this
     * field refers to at that moment.
     */
    private ArrayList<String> mSelectedPaths = new ArrayList<>();



    public CleanDetailFragment() {
    }

    /**
     * Values are held only in fields; extraBean is the base-class field, later forwarded to
     * CleanProgressFragment.
     */
    public CleanDetailFragment(ArrayList<Object> items,long size,String sceneTitle,CleanExtraBean extraBean){
        this.mItems=items;
        this.mSize = size;
        this.mSceneTitle = sceneTitle;
        this.extraBean=extraBean;

    }

    /**
     * Cached so a repeated onCreateView reuses the same view tree; the findViewById calls and
     * adapter setup below still run on each call.
     */
    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_clean_detail, container, false);

        }
        mContext = getContext();
        mCleanButton = mRootView.findViewById(R.id.clean_text_view);
        mRecyclerView = mRootView.findViewById(R.id.list);
        mCleanCacheText = mRootView.findViewById(R.id.clean_cache_text_new);
        mCleanUnitText = mRootView.findViewById(R.id.clean_cache_text_unit);
        // AnimButton exposes its inner label; it is styled only when present, though onViewCreated
        // and onSelectionChanged use it without this check.
        TextView textView = mCleanButton.getTextView();
        if (textView != null) {
            textView.setText(R.string.one_key_clean);
            textView.setTextSize(14);
            textView.setTextColor(Color.WHITE);
        }
        mCleanButton.startWaveDefault(1, Color.WHITE);
        mCleanButton.setOnClickListener(this);
        mToolbarImage = mRootView.findViewById(R.id.toolbar_image);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setLayoutManager(layoutManager);
        // Passing this as the SelectionListener routes the adapter's selection changes to
        // onSelectionChanged and file opens to onOpenFile.
        mAdapter = new ScanItemAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // use a linear layout manager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Items are added only after the views and adapter exist, since onCreateView has already
        // run.
        mAdapter.addItems(mItems);

        String size = DbFileUtils.formatSizeValue(mSize);
        mCleanCacheText.setText(size);
        mCleanUnitText.setText(DbFileUtils.getSizeUnit(mSize));
        // The label joins the clean string, a space, the value and the unit, so the button shows
        // the full scanned size before any selection.
        mCleanButton.getTextView().setText(mContext.getString(R.string.one_key_clean)+" "+size+DbFileUtils.getSizeUnit(mSize));

    }

    @Override
    public void onSelectionChanged(final long size,final ArrayList<String> selectedPaths) {
        // Work is posted to the UI thread because the callback changes views and may arrive from
        // elsewhere.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSelectedPaths.clear();
                mSelectedPaths = selectedPaths;
                // A zero selection disables the button and drops the size from the label;
                // otherwise the size follows the clean string with no space between them, unlike
                // the label set in onViewCreated.
                if (size == 0) {
                    //设置按钮不可点击
                    ViewUtils.setViewEnabled(mCleanButton, false);
                    mCleanButton.getTextView().setText(mContext.getString(R.string.one_key_clean));
                } else {
                    //设置按钮可点击
                    ViewUtils.setViewEnabled(mCleanButton, true);
                    String newSize = DbFileUtils.formatSizeValue(size);
                    mCleanButton.getTextView().setText(mContext.getString(R.string.one_key_clean) + newSize + DbFileUtils.getSizeUnit(size));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Preferences are written before the activity check, so the clean flag, the zeroed last
        // scan size and the clean time are saved even if the fragment is detached.
        if (v.getId() == R.id.clean_text_view) {

            //记录执行清理标识为true
            ConfigPreferences.getInstance().setCleanUp(true);
            ConfigPreferences.getInstance().setLastScanSize(0);
            //设置上次清理时间
            ConfigPreferences.getInstance().setLastCleanTimeInterval(System.currentTimeMillis());

            if (getActivity() != null) {
                try {
                    // The progress page replaces this one in fragment_container, and
                    // commitAllowingStateLoss lets the commit run even after state is saved; any
                    // exception is only logged.
                    CleanProgressFragment fragment = new CleanProgressFragment(mSelectedPaths,26,null,extraBean);
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container,fragment)
                            .commitAllowingStateLoss();
                } catch (Exception e) {
                    LogUtils2.logError(TAG, "start  CleaningFragment error is " + e.getMessage());
                }
            }
        }

    }

    /**
     * Opening a file from the list has no effect on this page.
     */
    @Override
    public void onOpenFile(String path){

    }
}
