/*
 * Connects MyFragment2 to its inflated view. The constructor looks up each required view in source
 * by id, checks its type and stores it in the fragment's field. For the six rows it also keeps its
 * own reference and installs a debouncing listener that forwards to the matching click method.
 * unbind undoes all of this exactly once, setting the fragment's fields to null and removing every
 * listener. The binding must be built from the root view that the fragment inflated.
 */
package dramerix.a.activity.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MyFragment2_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null means the bindings have been cleared.
     */
    private MyFragment2 target;

    /**
     * These six row references are kept here so that unbind can still remove the listeners after
     * it has set the fragment's own fields to null.
     */
    private View commonView;
    private View feedbackView;
    private View userInfoView;
    private View sdkListView;
    private View updateView;
    private View aboutView;

    public MyFragment2_ViewBinding(final MyFragment2 target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing from source or the view has the
        // wrong type; the description string names the field in that error.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        // A single lookup serves both the field and the click method, which is why the description
        // names both.
        View view = Utils.findRequiredView(source, R.id.ll_setting_item1, "field 'llSettingCommon' and method 'clickCommon'");
        target.llSettingCommon = Utils.castView(view, R.id.ll_setting_item1, "field 'llSettingCommon'", ViewGroup.class);
        commonView = view;
        // The debouncing listener ignores further clicks until its re-enable, which is posted to
        // the main thread, has run. A fast double tap therefore calls clickCommon only once, and a
        // tap on another row in that same window is dropped too.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCommon();
            }
        });
        // Rows two to six follow the same pattern: each id maps to one field, one kept reference
        // and one click method.
        View view2 = Utils.findRequiredView(source, R.id.ll_setting_item2, "field 'llSettingFeedback' and method 'clickFeedback'");
        target.llSettingFeedback = Utils.castView(view2, R.id.ll_setting_item2, "field 'llSettingFeedback'", ViewGroup.class);
        feedbackView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFeedback();
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.ll_setting_item3, "field 'llSettingUserInfo' and method 'clickUserInfo'");
        target.llSettingUserInfo = Utils.castView(view3, R.id.ll_setting_item3, "field 'llSettingUserInfo'", ViewGroup.class);
        userInfoView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickUserInfo();
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.ll_setting_item4, "field 'llSettingSdkList' and method 'clickSdkList'");
        target.llSettingSdkList = Utils.castView(view4, R.id.ll_setting_item4, "field 'llSettingSdkList'", ViewGroup.class);
        sdkListView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSdkList();
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.ll_setting_item5, "field 'llSettingUpdate' and method 'clickUpdate'");
        target.llSettingUpdate = Utils.castView(view5, R.id.ll_setting_item5, "field 'llSettingUpdate'", ViewGroup.class);
        updateView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickUpdate();
            }
        });
        View view6 = Utils.findRequiredView(source, R.id.ll_setting_item6, "field 'llSettingAbout' and method 'clickAbout'");
        target.llSettingAbout = Utils.castView(view6, R.id.ll_setting_item6, "field 'llSettingAbout'", ViewGroup.class);
        aboutView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAbout();
            }
        });
    }

    @Override
    public void unbind() {
        MyFragment2 target = this.target;
        // A second call throws instead of silently doing nothing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target is cleared first, so any later call hits the guard above.
            this.target = null;

            // Setting the fragment's fields to null stops it from holding views after its view
            // hierarchy is gone.
            target.tv_title = null;
            target.llSettingCommon = null;
            target.llSettingFeedback = null;
            target.llSettingUserInfo = null;
            target.llSettingSdkList = null;
            target.llSettingUpdate = null;
            target.llSettingAbout = null;

            // Each listener captures the fragment, so removing the listeners stops a row view that
            // outlives this binding from keeping the fragment reachable.
            commonView.setOnClickListener(null);
            commonView = null;
            feedbackView.setOnClickListener(null);
            feedbackView = null;
            userInfoView.setOnClickListener(null);
            userInfoView = null;
            sdkListView.setOnClickListener(null);
            sdkListView = null;
            updateView.setOnClickListener(null);
            updateView = null;
            aboutView.setOnClickListener(null);
            aboutView = null;
        }
    }
}
