/*
 * Shows the installed-app list that ItemListPresenter loads once the permission request succeeds,
 * and keeps it current by listening for package-removal broadcasts. onCreate reads the type extra,
 * binds the views, registers the receiver and calls initView, which builds the adapter and
 * presenter and then requests permissions. onPermissionAccept starts presenter.onLoad, and the
 * view callbacks showProgress, refreshListItems and obtainFail update the header, spinner and
 * adapter. A removed package is filtered out of the current list locally instead of being
 * reloaded. The receiver registered in onCreate is unregistered in onDestroy, so the two calls
 * must stay paired.
 */
package dramerix.a.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quick.base.ui.CleanBaseActivity;
import cleaner.adapter.AppManagerAdapter;
import cleaner.data.CleanItem;
import cleaner.data.FileDataHelper;
import app.fragment.MindClearFragment;
import app.marker.AdMarker;
import app.marker.ResultMarker;
import app.presenter.ItemListPresenter;
import app.presenter.ListContract;
import app.utils.SceneReporter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.BarUtils;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.utils.PermissionCallback;
import com.obrinex.fraud.utils.PermissionUtil;
import com.obrinex.fraud.utils.SdkVersionUtils;
import com.obrinex.fraud.utils.ToastUtils3;
import com.dalrevex.clearmaster.utils.EventReporter;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.common.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示已安装应用列表，卸载后刷新列表
 */
public class AppManagerActivity extends CleanBaseActivity implements ListContract.ListView2<CleanItem>,
		AdMarker, ResultMarker, PermissionCallback {

	@BindView(R.id.iv_back)
	ImageView   home;
	@BindView(R.id.tv_title)
	TextView    tittle;
	@BindView(R.id.list)
	RecyclerView list;
	@BindView(R.id.progress)
	LoadingView progress;
	@BindView(R.id.head)
	TextView    head;

	private AppManagerAdapter    adapter;
	private ListContract.ListCallback presenter;

	/**
	 * Toolbar title; onCreate switches it to reset_m when type is 1, and any other type keeps
	 * app_m.
	 */
	private int      titleRes = R.string.app_m;
	private int      type     = 0;
	/**
	 * Running count of delete clicks; it is pre-incremented, so the first reported click is 1.
	 */
	private int reportIndex;

	public static void start(Context context, int type) {
		start(context, type, null);
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen. The type value goes to
	 * the presenter, and cleanExtraBean may be null, which is what the two-argument overload
	 * passes.
	 */
	public static void start(Context context, int type, CleanExtraBean cleanExtraBean) {
		Intent intent = new Intent(context, AppManagerActivity.class);
		intent.putExtra("type", type);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("extra_data", cleanExtraBean);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventReporter.getInstance().reportClassEvent(this,AppManagerActivity.class);
				// type has to be read before initView runs, because it picks the title and is
				// handed to ItemListPresenter.
				type = getIntent().getIntExtra("type", 0);
		if (type == 1) {
			titleRes = R.string.reset_m;
		}
		setContentView(R.layout.activity_app_manager);
		BarUtils.setStatusBarColor(this, SdkVersionUtils.selectByApi(0));
		BarUtils.setStatusBarLightMode(this, true);
		// Binding must happen before initView, which uses every bound field straight away.
		ButterKnife.bind(this);
		registerPackageReceiver();
		initView();
		SceneReporter.reportAppManagerDetailExposure(getReportAppendData(extraBean));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(packageReceiver);
	}

	@Override
	protected void initView() {
		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
			}
		});
		tittle.setText(titleRes);
		adapter = new AppManagerAdapter();
		// Each delete click on a row is reported with the next reportIndex value.
		adapter.setOnItemClickListener(() -> reportDeleteClick());
		LinearLayoutManager layoutManager=new LinearLayoutManager(this);
		list.setLayoutManager(layoutManager);
		list.setAdapter(adapter);
		// The presenter gets the file data helper and the type, and onSelect attaches this
		// activity as its view before any load starts.
		presenter = new ItemListPresenter(FileDataHelper.create(this), type);
		presenter.onSelect(this);
		// The header shows a count of zero until the presenter delivers a list.
		head.setText(getString(R.string.find_app, 0));
		// The list is loaded only from onPermissionAccept, which is reached through the callback
		// registered here.
		PermissionUtil.requestPermissions(this, 0, 12, this);
	}

	private void reportDeleteClick(){
		SceneReporter.reportAppManagerDeleteClick(++reportIndex, getReportAppendData(extraBean));
	}

	@Override
	public void onPermissionAccept() {
		presenter.onLoad();
	}

	@Override
	public int getPermissionBefore() {
		// Returns 0 when no extra data was passed in, and otherwise the value carried by
		// extraBean.
		return extraBean == null ? 0 : extraBean.getRequestPermissionBefore();
	}

	@Override
	public void obtainFail(Throwable e) {
		// Only the spinner is hidden and the error logged; the header and any rows already shown
		// stay as they were.
		progress.setVisibility(View.GONE);
		LogUtils2.logDebug(getClass().getSimpleName(), "load app list failed: " + e);
	}

	/**
	 * Set in onPause and cleared on the next onResume, so the return-from-settings check runs only
	 * on resumes that follow a pause, never on the first resume after onCreate.
	 */
	Boolean paused = false;

	@Override
	public void onResume() {
		super.onResume();
		if (paused) {
			paused = false;
			PermissionUtil.onReturnFromSettings(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
	}

	private void registerPackageReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
	}

	private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			// EXTRA_REPLACING is true for an update reinstall, so the app is still installed and
			// its row is kept.
			if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
				return;
			}
			String action = intent.getAction();
			LogUtils2.logDebug(getClass().getSimpleName(), "Action is " + action + ",data is " + intent.getDataString());
			// On removal the screen shows a toast, records a clean time through MindClearFragment
			// and drops the matching row.
			if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                ToastUtils3.showShort("\u5378\u8f7d\u5b8c\u6210");
                MindClearFragment.recordCleanTime(110);
                // The data string has the form "package:<name>". Cutting the 8-character prefix
                // turns "package:com.example.app" into "com.example.app", which is then compared
                // against item.path.
                String packageName = intent.getDataString().substring("package:".length());
                removePackageFromList(packageName);
            }
		}
	};

	@Override
	public void refreshListItems(List<CleanItem> list) {
		progress.setVisibility(View.GONE);
		head.setText(getString(R.string.find_app, list.size()));
		adapter.setItems(list);
	}

	@Override
	public void showProgress() {
		// Resets the header count to zero while a load is in progress.
		head.setText(getString(R.string.find_app, 0));
		progress.setVisibility(View.VISIBLE);
	}

	/**
	 * Copies every adapter item whose path differs from packageName into a new list, then updates
	 * the header count and the adapter. For example, 5 items with one match leave 4; a name with
	 * no match keeps all 5.
	 */
	private void removePackageFromList(String packageName) {
        List<CleanItem> listNew = new ArrayList<>();
        for (CleanItem item : adapter.getItems()) {
            if (!TextUtils.equals(packageName, item.path))
                listNew.add(item);
        }
        head.setText(getString(R.string.find_app, listNew.size()));
        adapter.setItems(listNew);
    }
}
