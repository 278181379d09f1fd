package app.update;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.cleaner.app.R;

import androidx.constraintlayout.widget.ConstraintLayout;

import dramerix.view.UpdateProgressView;

import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.DensityUtils;
import com.vallaria.ad.utils.StringUtil;

/**
 * Full-screen update prompt. Confirm either starts the download or, once `downloaded` is true,
 * asks the listener to install.
 */
public class UpdatePopup extends PopupWindow implements View.OnClickListener {
    protected Context context;
    protected View cancelView;
    protected UpdateProgressView progressView;
    protected TextView confirmTv,waitTv;
    protected TextView updateInfoTv;

    private final View rootView;

    public boolean downloaded;

    private final String version;


    public UpdatePopup(Context context, String version, String updateInfo, int popupHeight,
                       OnDismissListener dismissListener,UpdatePopupListener listener, boolean forceUpdate) {
        // Both dimensions are MATCH_PARENT, so the popup covers the whole window unless
        // showAsDropDown resizes it.
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        this.context = context;
        this.downloaded = false;
        this.version = version;
        this.updateInfo = updateInfo;
        this.popupHeight = popupHeight;
        // The context must be an Activity, or this cast throws ClassCastException. The content
        // view found here is the anchor that show() centers on.
        rootView = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        // createContentView reads version, updateInfo and popupHeight, so those fields must be
        // assigned before this call.
        View contentView = createContentView(LayoutInflater.from(context), forceUpdate);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(10.0f);
        }
        // A background drawable, together with outside-touchable, lets a touch outside the content
        // dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setOnDismissListener(dismissListener);
        setContentView(contentView);
        this.listener = listener;
    }

    protected View createContentView(LayoutInflater inflater, boolean forceUpdate) {
        ConstraintLayout contentView = (ConstraintLayout) inflater.inflate(R.layout.pop_update, null);
        //cancel tv

        cancelView = contentView.findViewById(R.id.cancel_tv);
        // In a forced update the cancel view is hidden and gets no click listener, so the cancel
        // case in onClick cannot fire.
        if (forceUpdate){
            cancelView.setVisibility(View.GONE);
        }else{
            cancelView.setOnClickListener(this);
        }
        updateInfoTv = contentView.findViewById(R.id.update_info_tv);
        confirmTv = contentView.findViewById(R.id.confirm_tv);
        confirmTv.setOnClickListener(this);
        waitTv = contentView.findViewById(R.id.wait_tv);
        TextView versionTv = contentView.findViewById(R.id.version_tv);
        versionTv.setText("v"+ version);
        progressView = contentView.findViewById(R.id.update_pv);

        // The width limit comes from popupHeight. For example, 1000 px at density 2 gives 800 -
        // 104 = 696 px.
        int maxTextWidth = (int) (popupHeight * 0.8 - DensityUtils.dpToPx(context,52));
        // This is an exact match against the raw text, checked before the escape replacement
        // below. A null updateInfo throws here.
        if(updateInfo.equals("使用最新版本  追求极致体验")){
            updateInfoTv.setGravity(Gravity.CENTER);
        }
        // Turns literal backslash-n sequences from the source text into real line breaks.
        updateInfo = updateInfo.replace("\\n","\n");
        updateInfoTv.setText(updateInfo);
        // The text is set first because autoSplitText receives the TextView rather than the
        // string. Its result then replaces that text.
        updateInfoTv.setText(StringUtil.autoSplitText(updateInfoTv,maxTextWidth,""));
        return contentView;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel_tv:
                dismiss();
                EventReporter.report("report_pop_update_click_cancel");
                break;
            case R.id.confirm_tv:
                EventReporter.report("report_pop_update_click_ok");
                // `downloaded` is public and starts false. Whoever completes the download must set
                // it for the next confirm to install.
                if (downloaded){
                    // 点击安装
                    listener.onUpdateInstall();
                }else{
                    // The views are handed over so the listener can switch the popup into its
                    // progress state.
                    listener.onStartDownload(confirmTv,cancelView,waitTv,progressView);
                }
                break;
            default:
                break;
        }
    }


    /**
     * On N and above, the height becomes the space from the anchor's visible bottom to the screen
     * bottom. For example, 1920 - 200 = 1720 px. Older versions keep MATCH_PARENT.
     */
    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }

        super.showAsDropDown(anchor);
    }

    /**
     * Centers over the activity content, then reports the show event.
     */
    public void show() {
        showAtLocation(rootView,Gravity.CENTER,0,0);
        EventReporter.report("report_pop_update_show");
    }




    public String updateInfo;
    public int popupHeight;
    private final UpdatePopupListener listener;

    public interface UpdatePopupListener{
        /**
         * 开始下载
         * @param confirmView
         * @param cancelView
         * @param waitView
         */
        void onStartDownload(TextView confirmView,View cancelView,TextView waitView,UpdateProgressView progressView);

        /**
         * install the downloaded update
         */
        void onUpdateInstall();

    }

}
