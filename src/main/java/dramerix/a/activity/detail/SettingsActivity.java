/*
 * Shows the settings screen: a back button, a title, and a vertical list of four tiles for
 * realtime protection, ad recommendations, the SDK privacy page and the privacy settings. onCreate
 * binds the views and calls setupList, which wires the header and the list. It then builds the
 * tiles on an io thread through a Single and hands them to the adapter on the main thread. A
 * failed build is only logged, and the list stays empty. The protection switch writes every change
 * straight to SettingsStore.
 */
package dramerix.a.activity.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dramerix.activity.BaseHomeKeyReceiverActivity;
import dramerix.activity.WebViewActivity;
import cleaner.adapter.setting.SwitchTileItem;
import cleaner.adapter.setting.TileAdapter;
import cleaner.adapter.setting.TileItem;
import app.marker.AdMarker;
import dramerix.a.activity.AdSettingActivity;
import dramerix.a.quick.gride.cleaner.SettingsStore;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.BarUtils;
import com.obrinex.fraud.utils.SdkVersionUtils;
import com.dalrevex.clearmaster.utils.EventReporter;
import com.dalrevex.clearmaster.utils.LogUtils2;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class SettingsActivity extends BaseHomeKeyReceiverActivity implements AdMarker {
    /**
     * Filled in by ButterKnife.bind in onCreate; these are null until that call.
     */
    @BindView(R.id.iv_back)
    ImageView home_button;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.tv_title)
    TextView tv_title;
    private TileAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventReporter.getInstance().reportClassEvent(this, SettingsActivity.class);
        setContentView(R.layout.settings_activity);
        BarUtils.setStatusBarColor(this, SdkVersionUtils.selectByApi(0));
        BarUtils.setStatusBarLightMode(this, true);
        // Must follow setContentView so the views can be found, and must precede setupList, which
        // uses them.
        ButterKnife.bind(this);

        setupList();
    }

    private void setupList() {
        home_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText(R.string.setting_tittle);
        // Turning off splitting keeps a multi-touch gesture on the tile that was touched first, so
        // two tiles cannot be pressed at once.
        list.setMotionEventSplittingEnabled(false);
        // Changes in the adapter's content do not change the list's own size.
        list.setHasFixedSize(true);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new TileAdapter(this);
        list.setAdapter(adapter);

        // buildTiles reads the saved switch state from SettingsStore, so it runs on the io
        // scheduler; the adapter is updated only after observeOn moves delivery back to the main
        // thread.
        Single.fromCallable(new Callable<List<Object>>() {
            @Override
            public List<Object> call() throws Exception {
                return buildTiles();
            }
        })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Object>>() {
            @Override
            public void accept(List<Object> objects) throws Exception {
                // The built items replace the adapter's contents as a whole, followed by a full
                // refresh.
                adapter.setItems(objects);
                adapter.notifyDataSetChanged();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On failure only the message is logged, and the list shows no tiles.
                LogUtils2.logError(SettingsActivity.class.getSimpleName(), "exception: " + throwable.getMessage());
            }
        });
    }

    /**
     * The order in which items are added is the order they are shown; the list mixes
     * SwitchTileItem and TileItem, hence Object elements.
     */
    private List<Object> buildTiles() {
        List<Object> items = new ArrayList<>();

        // The switch starts from the stored protection flag, and each toggle saves the new value
        // immediately.
        items.add(new SwitchTileItem.Builder()
                .setTitle(R.string.safe_now_s)
                .setChecked(SettingsStore.getInstance(this).isRealtimeProtectionEnabled())
                .setShowDivider(true)
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        SettingsStore.getInstance(SettingsActivity.this).setRealtimeProtectionEnabled(isChecked);
                    }
                }));

        items.add(new TileItem.Builder()
                .setTitle(R.string.settings_ad_recommendation)
                .setShowArrow(true)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the application context, so FLAG_ACTIVITY_NEW_TASK is added; a
                        // failed launch is swallowed and the settings screen stays open.
                        Intent intent = new Intent(getApplicationContext(), AdSettingActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(intent);
                        } catch (Exception ignored) {

                        }
                    }
                }));

        items.add(new TileItem.Builder()
                .setTitle(R.string.settings_sdk_privacy_list)
                .setShowArrow(true)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the SDK privacy page in the in-app web view.
                        WebViewActivity.start(SettingsActivity.this, "https://html.sample-vendor.example/privacy/sdk_privacy.html", true);
                    }
                }));

        items.add(new TileItem.Builder()
                .setTitle(R.string.settings_privacy)
                .setSummary(R.string.settings_privacy_text)
                .setShowArrow(true)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PrivacySettingActivity.start();
                    }
                }));

        return items;
    }
}
