/*
 * Storage tab: when its view is built, it tints the status bar, reads the sizes of the first
 * storage volume reported by StorageManager2, and shows used and free space. It also wires
 * thirteen shortcut views. Each shortcut either opens an activity, starts FileListActivity with a
 * string resource, or hands a page URI to OpenUtils. Every shortcut lookup is null-checked, so a
 * layout without one of those views just lacks that entry.
 */
package app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import dramerix.feed.fragment.BaseFragment;
import dramerix.a.activity.detail.FileListActivity;
import dramerix.a.activity.detail.SettingsActivity;

import com.blankj.utilcode.util.BarUtils;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.OpenUtils;
import com.dalrevex.clearmaster.utils.DbFileUtils;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.common.storage.SDVolume;
import com.dalrevex.common.storage.StorageManager2;

import java.util.ArrayList;

public class StorageFragment extends BaseFragment {

    /**
     * Receives the formatted free size from refreshStorage.
     */
    TextView storageInfo;
    /**
     * Receives the formatted used size, which is the total minus the free size.
     */
    TextView sizeText;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lmjs;
    }

    @Override
    protected void lazyLoad(boolean mFragmentFirstLoad) {

    }

    @Override
    protected void initView(View view) {

        // The status bar colour is set during view setup, so it is applied each time this view is
        // built.
        BarUtils.setStatusBarColor(getActivity(),getResources().getColor(R.color.color_19181E));
        sizeText = (TextView) view.findViewById(R.id.size);
        storageInfo = (TextView) view.findViewById(R.id.storage_info);
        // Runs once per view creation; lazyLoad is empty, so the figures are not refreshed later.
        refreshStorage();
        View settingsView = view.findViewById(R.id.settings_image_view);
        if (settingsView != null) {
            // Each lambda forwards to a named method; v is passed along, but none of the targets
            // read it.
            settingsView.setOnClickListener(v -> openSettings(v));
        }

        View to_clear = view.findViewById(R.id.to_clear);
        if (to_clear != null) {
            to_clear.setOnClickListener(v -> openCleanMaster(v));
        }

        View item1 = view.findViewById(R.id.id_appstroe_main_item_1);
        if (item1 != null) {
            item1.setOnClickListener(v -> openPhotos(v));
        }

        View item2 = view.findViewById(R.id.id_appstroe_main_item_2);
        if (item2 != null) {
            item2.setOnClickListener(v -> openVideos(v));
        }

        View item3 = view.findViewById(R.id.id_appstroe_main_item_3);
        if (item3 != null) {
            item3.setOnClickListener(v -> openBigFiles(v));
        }

        View item4 = view.findViewById(R.id.id_appstroe_main_item_4);
        if (item4 != null) {
            item4.setOnClickListener(v -> openApkList(v));
        }

        View item5 = view.findViewById(R.id.id_appstroe_main_item_5);
        if (item5 != null) {
            item5.setOnClickListener(v -> openMemorySpeed(v));
        }

        View item6 = view.findViewById(R.id.id_appstroe_main_item_6);
        if (item6 != null) {
            item6.setOnClickListener(v -> openNetworkAccelerate(v));
        }

        View item7 = view.findViewById(R.id.id_appstroe_main_item_7);
        if (item7 != null) {
            item7.setOnClickListener(v -> openMalwareClean(v));
        }

        View item8 = view.findViewById(R.id.id_appstroe_main_item_8);
        if (item8 != null) {
            item8.setOnClickListener(v -> openDeviceCooling(v));
        }

        View item9 = view.findViewById(R.id.id_appstroe_main_item_9);
        if (item9 != null) {
            item9.setOnClickListener(v -> openRubbishClean(v));
        }

        View item10 = view.findViewById(R.id.id_appstroe_main_item_10);
        if (item10 != null) {
            item10.setOnClickListener(v -> openVirusClean(v));
        }

        View item11 = view.findViewById(R.id.id_appstroe_main_item_11);
        if (item11 != null) {
            item11.setOnClickListener(v -> openFragmentClean(v));
        }
    }

    private void openSettings(View v) {
        try {
            EventReporter.report("report_personal_setting_click");
            Intent intent = new Intent(getActivity(), SettingsActivity.class);
            // The catch block is empty, so a failure while reporting the event or launching the
            // activity is silently ignored.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    private void openCleanMaster(View v) {
        // These page URIs share one pattern, and only the pageName query value differs between the
        // shortcuts.
        OpenUtils.openUrl(getContext() ,"clearmaster://__PKG_NAME__/page?pageName=fraud_prevention_clean");
    }

    private void openPhotos(View v) {
         // FileListActivity.start is given a string resource id: photo_m here and video_m in
         // openVideos.
         FileListActivity.start(getContext(), R.string.photo_m);
    }

    private void openVideos(View v) {
        FileListActivity.start(getContext(), R.string.video_m);
    }

    private void openBigFiles(View v) {
         OpenUtils.openUrl(getContext() ,"clearmaster://__PKG_NAME__/page?pageName=big_file_clean");
    }

    private void openApkList(View v) {
         OpenUtils.openUrl(getContext() ,"clearmaster://__PKG_NAME__/page?pageName=apk_list");
    }

    private void openMemorySpeed(View v) {
         OpenUtils.openUrl(getContext() ,"clearmaster://__PKG_NAME__/page?pageName=memory_speed");
    }

    private void openNetworkAccelerate(View v) {
         OpenUtils.openUrl(getContext() ,"clearmaster://__PKG_NAME__/page?pageName=network_accelerate");
    }

    private void openMalwareClean(View v) {
         OpenUtils.openUrl(getContext() ,"clearmaster://__PKG_NAME__/page?pageName=malware_clean");
    }

    private void openDeviceCooling(View v) {
         OpenUtils.openUrl(getContext() ,"clearmaster://__PKG_NAME__/page?pageName=device_cooling");
    }

    private void openRubbishClean(View v) {
         OpenUtils.openUrl(getContext() ,"clearmaster://__PKG_NAME__/page?pageName=rubbish_clean");
    }

    private void openVirusClean(View v) {
         OpenUtils.openUrl(getContext() ,"clearmaster://__PKG_NAME__/page?pageName=virus_clean");
    }

    private void openFragmentClean(View v) {
         OpenUtils.openUrl(getContext() ,"clearmaster://__PKG_NAME__/page?pageName=fragment_clean");
    }

    /**
     * Uses only the first entry of getVolumeList(false); with an empty list nothing is set and
     * both text views keep their layout text.
     */
    private void refreshStorage() {

        // 磁盘列表
        ArrayList<SDVolume> diskList = StorageManager2.getInstance(getContext(), false).getVolumeList(false);

        SDVolume mSDVolume = diskList.size() > 0 ? diskList.get(0) : null;

        if (mSDVolume != null) {
            // The array is read as total at index 0 and free at index 1. For example, a total of
            // 64,000,000,000 and 16,000,000,000 free give 48,000,000,000 used, and each value is
            // formatted by formatSizeDecimal.
            long[] sizes = StorageManager2.getInstance(getContext(), false).getVolumeSize(mSDVolume);
            long total = sizes[0];
            long trash = sizes[1];

            String total_gb_sring = DbFileUtils.formatSizeDecimal(total);
            String free_gb_sring = DbFileUtils.formatSizeDecimal(trash);
            String used_gb_sring = DbFileUtils.formatSizeDecimal(total - trash);
            // The percentage is only written to the debug log, not shown.
            int percent = DbFileUtils.getRemainPercent(trash, total);

            LogUtils2.logDebug(tag, "updateTop:" + trash + " / " + total + " = " + percent);

            sizeText.setText(used_gb_sring);
            storageInfo.setText(free_gb_sring);

        }
    }
}
