/*
 * Shows a daily-tools screen whose views are looked up once in initView and kept in fields. Four
 * phrase icons share the fragment's own onClick, which opens DailyPhrasesActivity with a different
 * "type" extra for each icon. The banner and the idiom card open the same web page through
 * OpenUtils, and the three other cards each start their own activity. lazyLoad does nothing, so
 * all wiring happens in initView.
 */
package app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.yoctsxi.axkc.R;

import androidx.constraintlayout.widget.ConstraintLayout;

import dramerix.a.activity.DailyPhrasesActivity;
import dramerix.a.activity.DeviceStatusActivity;
import dramerix.a.activity.RulerActivity;
import dramerix.a.activity.SolarTermsActivity;
import dramerix.feed.fragment.BaseFragment;
import com.obrinex.fraud.utils.OpenUtils;

public class DailyToolsFragment extends BaseFragment implements View.OnClickListener{
    /**
     * These fields are set once in initView and are used there only to attach listeners.
     */
    private LinearLayout bannerLayout;
    private ImageView iconPhrase1;
    private ImageView iconPhrase2;
    private ImageView iconPhrase3;
    private ImageView iconPhrase4;
    private ConstraintLayout cardIdiom;
    private ConstraintLayout cardSolarTerms;
    private ConstraintLayout cardRuler;
    private ConstraintLayout cardDeviceStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tool_box;
    }

    @Override
    protected void lazyLoad(boolean isVisibleToUser) {

    }

    @Override
    protected void initView(View rootView) {
        bannerLayout = rootView.findViewById(R.id.ly1);
        iconPhrase1 = rootView.findViewById(R.id.iv2);
        iconPhrase2 = rootView.findViewById(R.id.iv3);
        iconPhrase3 = rootView.findViewById(R.id.iv4);
        iconPhrase4 = rootView.findViewById(R.id.iv5);
        cardIdiom = rootView.findViewById(R.id.cy1);
        cardSolarTerms = rootView.findViewById(R.id.cy2);
        cardRuler = rootView.findViewById(R.id.cy3);
        cardDeviceStatus = rootView.findViewById(R.id.cy4);

        // None of these views is null-checked, so every id looked up above must exist in
        // R.layout.fragment_tool_box, or initView throws a NullPointerException.
        iconPhrase1.setOnClickListener(this);
        iconPhrase2.setOnClickListener(this);
        iconPhrase3.setOnClickListener(this);
        iconPhrase4.setOnClickListener(this);
        // The cards use method references, while the four phrase icons route through onClick. A
        // new phrase icon therefore needs both a listener here and a case in onClick.
        bannerLayout.setOnClickListener(this::openIdiomBanner);
        cardIdiom.setOnClickListener(this::openIdiomCard);
        cardSolarTerms.setOnClickListener(this::openSolarTerms);
        cardRuler.setOnClickListener(this::openRuler);
        cardDeviceStatus.setOnClickListener(this::openDeviceStatus);
    }


    private void openIdiomBanner(View v) {
        OpenUtils.openUrl(getContext(), "http://idiom.example/review/home.html");
    }

    private void openIdiomCard(View v) {
        OpenUtils.openUrl(getContext(), "http://idiom.example/review/home.html");
    }

    private void openSolarTerms(View view) {
        // These three launches add no task flag, unlike the phrase screens opened from onClick.
        startActivity(new Intent(getActivity(), SolarTermsActivity.class));
    }

    private void openRuler(View view) {
        startActivity(new Intent(getActivity(), RulerActivity.class));
    }

    private void openDeviceStatus(View view) {
        startActivity(new Intent(getActivity(), DeviceStatusActivity.class));
    }


    @Override
    public void onClick(View v) {
        // Only the four phrase icons register this fragment as their listener, so any other id
        // falls through with no action. Each case differs only in the "type" extra that
        // DailyPhrasesActivity receives; for example, iv3 sends "夸夸密语". A switch on R.id values
        // compiles only while those ids are compile-time constants.
        switch (v.getId()) {
            case R.id.iv2:
                Intent intent1 = new Intent(getActivity(), DailyPhrasesActivity.class);
                intent1.putExtra("type", "每日一语");
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
                break;
            case R.id.iv3:
                Intent intent2 = new Intent(getActivity(), DailyPhrasesActivity.class);
                intent2.putExtra("type", "夸夸密语");
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent2);
                break;
            case R.id.iv4:
                Intent intent3 = new Intent(getActivity(), DailyPhrasesActivity.class);
                intent3.putExtra("type", "开心一笑");
                intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent3);
                break;
            case R.id.iv5:
                Intent intent4 = new Intent(getActivity(), DailyPhrasesActivity.class);
                intent4.putExtra("type", "天天有毒");
                intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent4);
                break;
        }
    }
}
