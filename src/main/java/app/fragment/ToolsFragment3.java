/*
 * Builds a tools grid whose entries open a calendar, a font-size screen, a web page or the system
 * device info screen, or toggle the camera flashlight. initView wires every entry. The flashlight
 * entry shares one Flashlight instance and its icon between the initial icon state and the toggle
 * handler. A toggle first requests camera permission and acts only after it is granted.
 */
package app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.yoctsxi.axkc.R;

import dramerix.a.activity.CalendarActivity;
import dramerix.a.activity.FontSizeActivity;
import dramerix.feed.fragment.BaseFragment;
import dramerix.flashlight.Flashlight;

import com.blankj.utilcode.util.PermissionUtils;
import com.obrinex.fraud.utils.OpenUtils;

public class ToolsFragment3 extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dzjsb_tools2;
    }

    @Override
    protected void lazyLoad(boolean firstVisiable) {

    }

    @Override
    protected void initView(View views) {
        // None of these lookups is null-checked, so every tool id must exist in
        // fragment_dzjsb_tools2.
        views.findViewById(R.id.tool_magnifier).setOnClickListener(ToolsFragment3::onMagnifierClick);
        views.findViewById(R.id.tool_mirror).setOnClickListener(ToolsFragment3::onMirrorClick);
        views.findViewById(R.id.tool_calendar).setOnClickListener(this::onCalendarClick);
        views.findViewById(R.id.tool_phrase).setOnClickListener(this::onPhraseClick);

        // One Flashlight is created per initView call, and the icon starts from its isOn() state.
        Flashlight flashlight = new Flashlight(getActivity());
        ImageView flashlightIcon = views.findViewById(R.id.tool_flashlight);
        flashlightIcon.setImageResource(flashlight.isOn() ?
                R.drawable.ic_tools_item5 : R.drawable.ic_tools_item5_1);
        flashlightIcon.setOnClickListener(v -> toggleFlashlight(flashlight, flashlightIcon, v));

        views.findViewById(R.id.tool_size).setOnClickListener(this::onFontSizeClick);
        views.findViewById(R.id.tool_device_param).setOnClickListener(this::onDeviceInfoClick);
    }

    private static void onMagnifierClick(View view) {
    }

    private static void onMirrorClick(View view) {
    }

    private void onCalendarClick(View view) {
        startActivity(new Intent(getActivity(), CalendarActivity.class));
    }

    private void onPhraseClick(View view) {
        String url = "http://hongbao.idiompages.example/idiom-frontend_cynr/review4/home.html";
        OpenUtils.openUrl(getContext(), url);
    }

    private void toggleFlashlight(Flashlight flashlight, ImageView flashlightIcon, View view) {
        // Permission is requested on every tap; when it is already granted, onGranted runs and the
        // toggle goes ahead.
        PermissionUtils.permission("CAMERA")
                .callback(new PermissionUtils.SimpleCallback() {

                    @Override
                    public void onGranted() {
                        flashlight.toggle();
                        // The state is read back after toggle() rather than assumed, so the icon
                        // follows what the flashlight reports.
                        boolean isOn = flashlight.isOn();
                        flashlightIcon.setImageResource(isOn ?
                                R.drawable.ic_tools_item5 : R.drawable.ic_tools_item5_1);
                    }

                    // A refusal leaves both the flashlight and the icon unchanged.
                    @Override
                    public void onDenied() {
                    }
                })
                .request();
    }

    private void onFontSizeClick(View view) {
        startActivity(new Intent(getActivity(), FontSizeActivity.class));
    }

    private void onDeviceInfoClick(View view) {
        // Opens the system device information settings screen; the intent carries no extras.
        Intent intent = new Intent(android.provider.Settings.ACTION_DEVICE_INFO_SETTINGS);
        startActivity(intent);
    }
}
