/*
 * Shows a list of image directories. The start overloads all build one intent that carries a title
 * resource, a finish deep link, a notification id and an origin code. onCreate and onNewIntent
 * pass the intent to loadIntentExtras. That method sets up the views, requests an ad only for the
 * file origin and may ask for permissions. Every onResume reloads the directories from the
 * repository and shows either the list or the empty view. loadIntentExtras must run before
 * onResume, because it creates the adapter and repository that loadDirectories uses.
 */
package dramerix.a.activity.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dramerix.activity.BaseFinishIntentActivity;
import cleaner.adapter.ImageFolderAdapter;
import cleaner.data.DataRepository;
import cleaner.data.FileDataHelper;
import app.marker.AdMarker;
import app.marker.ResultMarker;
import app.utils.AdEventReporter;
import app.utils.CleanAdUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.BarUtils;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.SdkVersionUtils;
import com.dalrevex.clearmaster.utils.EventReporter;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.PermissionUtils2;
import com.dalrevex.common.bean.ImageDirectory;
import com.dalrevex.common.view.LoadingView;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.ActivityManager;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 选择照片文件夹Activity
 */
public class PhotoFolderActivity extends BaseFinishIntentActivity implements AdMarker, ResultMarker {
    private static final String TAG = PhotoFolderActivity.class.getSimpleName();

    /**
     * The extra holds FROM_OTHERS or FROM_FILE, and only FROM_FILE triggers loadAd. A missing
     * extra is read as FROM_OTHERS.
     */
    public static final String EXTRA_KEY_FROM = "extra_key_from";
    public static final int FROM_OTHERS = 0x00;
    public static final int FROM_FILE = 0x01;

    @BindView(R.id.iv_back)
    ImageView home;
    @BindView(R.id.tv_title)
    TextView tittle;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.progress)
    LoadingView progress;
    @BindView(R.id.empty)
    ViewGroup empty;

    private ImageFolderAdapter adapter;
    private DataRepository repository;
    private int titleResId;
    private int from;

    /**
     * The shorter overloads lead into the four-argument start, with an empty deep link and
     * notification id and the FROM_OTHERS origin by default.
     */
    public static void start(Context context) {
        start(context, FROM_OTHERS);
    }

    public static void start(Context context, int from) {
        start(context, "" ,"", from);
    }

    public static void start(Context context, String finishDeepLink, String notificationId, int from) {
        Intent intent = new Intent(context, PhotoFolderActivity.class);
        // This always passes R.string.photo_m as the title, and loadIntentExtras reads it back
        // with that same default.
        intent.putExtra("name_id", R.string.photo_m);
        intent.putExtra("finishDeepLink", finishDeepLink);
        intent.putExtra("notification_bean_id", notificationId);
        intent.putExtra(EXTRA_KEY_FROM, from);
        // NEW_TASK lets callers start the screen from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventReporter.getInstance().reportClassEvent(this, PhotoFolderActivity.class);
        setContentView(R.layout.activity_photo_folder);
        BarUtils.setStatusBarColor(this, SdkVersionUtils.selectByApi(0));
        BarUtils.setStatusBarLightMode(this, true);
        // Views are bound before loadIntentExtras because initViews uses them straight away.
        ButterKnife.bind(this);
        loadIntentExtras(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadIntentExtras(intent);
    }

    private void loadIntentExtras(Intent intent) {
        // Finishing inside onCreate skips onResume, so loadDirectories never runs against a
        // repository that was never created.
        if (intent == null) {
            finish();
            LogUtils2.logError(TAG, "onIntent intent is null");
            return;
        }
        titleResId = intent.getIntExtra("name_id", R.string.photo_m);
        from = intent.getIntExtra(EXTRA_KEY_FROM, FROM_OTHERS);
        // Runs on every new intent as well, replacing the adapter and repository. The list stays
        // empty until the onResume that follows reloads it.
        initViews();
        if (from == FROM_FILE) {
            // The resolved title becomes the ad tag, so a title of "Photos" gives "tools_Photos".
            loadAd(getString(titleResId), 6);
        }
        if(PermissionUtils2.hasAnyRequiredPermission(this)){
            PermissionUtils2.requestRequiredPermissions(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the list when the user comes back from another
        // screen.
        loadDirectories();
    }

    private void initViews() {
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tittle.setText(titleResId);
        adapter = new ImageFolderAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        // The spinner stays visible until showDirectories hides it. On a load error it stays up,
        // because the error consumer only logs.
        progress.setVisibility(View.VISIBLE);
        repository = FileDataHelper.create(this);
    }

    private void loadDirectories() {
        // Results go to showDirectories and failures go to the log.
        repository.loadImageDirectories().subscribe(new Consumer<List<ImageDirectory>>() {
            @Override
            public void accept(List<ImageDirectory> imageDirectories) throws Exception {
                showDirectories(imageDirectories);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils2.logError(TAG, throwable.getMessage());
            }
        });
    }
    private void showDirectories(List<ImageDirectory> loadFinishDirectories) {
        LogUtils2.logDebug(TAG, "loadFinish:" + loadFinishDirectories.toString());
        progress.setVisibility(View.GONE);
        // When the list is empty, only the empty view is shown and the adapter keeps whatever
        // directories it already held.
        if (loadFinishDirectories.size() > 0) {
            empty.setVisibility(View.GONE);
            adapter.setDirectories(loadFinishDirectories);
        } else {
            empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载广告
     */
    private void loadAd(String name, int sceneId) {
        // The same type code 3 and sceneId are passed on to requestAd, so the config lookup and
        // the request agree.
        CleanAdConfigBean configBean = ConfigUtils.getInstance().getCleanAdConfigBean(3, sceneId);
        // No request is made when the config says that no ad should be shown.
        if (ConfigUtils.getInstance().isNeedShowAd(configBean, sceneId)) {
            CleanAdUtils.requestAd(this, 3, sceneId, -1, "tools_" + name, null, new AdEventReporter() {
                @Override
                public void onAdComplete(boolean requestFirst, List<YoYoAd> ads, SdkInfo sdkInfo, String id, long eCPMLevel, String slotId, CleanAdConfigBean mCacheConfig, int cacheType) {
                    // The interstitial is shown only when at least one ad came back, and on
                    // whichever activity is current at callback time, which may no longer be this
                    // one.
                    if (ads != null && ads.size() > 0) {
                        CleanAdUtils.showInteractionAd(cacheType,ActivityManager.getInstance().getCurrentActivity());
                    }
                }
            });
        }
    }
}
