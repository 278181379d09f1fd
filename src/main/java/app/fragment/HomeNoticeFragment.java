package app.fragment;

import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.yoctsxi.axkc.R;

import dramerix.a.activity.detail.SettingsActivity;
import dramerix.feed.fragment.BaseFragment;
import dramerix.feed.fragment.WallpaperWebFragment;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper;

/**
 * Hosts a web page in the container and opens settings from the notice image.
 */
public class HomeNoticeFragment extends BaseFragment  implements View.OnClickListener{

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_bzgj;
    }

    ImageView noticeImageView;
    FrameLayout container;


    @Override
    protected void initView(View view) {

        noticeImageView = view.findViewById(R.id.notice_image_view);
        container = view.findViewById(R.id.container);

        // The layout must contain notice_image_view, because this lookup is used without a null
        // check.
        noticeImageView.setOnClickListener(this);

        WallpaperWebFragment fragment = new WallpaperWebFragment();
        fragment.setUrl("https://html.wallpaper.example/pic/index.html");
        fragment.setStatusBarPadding(false);
        // This goes through the host activity's fragment manager, so the web fragment belongs to
        // the activity and replaces whatever is in R.id.container. commitAllowingStateLoss lets
        // the commit run after state was saved, but the transaction can then be lost on restore.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment).commitAllowingStateLoss();

    }


    @Override
    public void onClick(View v) {

        if( v.getId()== R.id.notice_image_view) {

            try {
                Intent intent = new Intent(InitApp.getAppContext(), SettingsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    // A PendingIntent is tried first, with the intent's hash code as request code.
                    // If send throws, startActivity is the fallback, and the outer catch only logs
                    // if that fails too.
                    PendingIntent.getActivity(getContext(), intent.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT).send();
                } catch (Exception e) {
                    LogHelper.logError(TAG, "send Exception：" + e);
                    startActivity(intent);
                }
            } catch (Exception e) {
                LogHelper.logError(TAG, "startActivity Exception: " + e);
            }
        }

    }


    @Override
    protected void lazyLoad(boolean isVisible) {

    }

}
