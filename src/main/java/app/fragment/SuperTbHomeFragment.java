/*
 * Builds the tools home grid: eight tiles, each of which opens a screen, opens a web page or
 * switches the flashlight. initView looks up the tiles, sends their taps to onClick, picks the
 * meal tile image from the current hour and keeps the flashlight icon in step with the light.
 * lazyLoad does nothing, so all setup happens in initView.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.yoctsxi.axkc.R;

import androidx.constraintlayout.widget.ConstraintLayout;

import dramerix.a.activity.CalendarActivity;
import dramerix.a.activity.EatDetailsActivity;
import dramerix.a.activity.FontSizeActivity;
import dramerix.a.activity.RulerActivity;
import dramerix.a.activity.SolarTermsActivity;
import dramerix.feed.fragment.BaseFragment;
import dramerix.flashlight.Flashlight;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.utils.OpenUtils;
import com.obrinex.fraud.utils.TimeUtils3;

public class SuperTbHomeFragment extends BaseFragment implements View.OnClickListener {

    private ImageView ivEat;

    private ImageView ivFlashlight;

    private ImageView ivRuler;

    private ImageView ivFontSize;

    private ConstraintLayout clCalendar;

    private ConstraintLayout clSolarTerms;

    private ConstraintLayout clShopping;

    private ConstraintLayout clHongbao;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_super_tb_home;
    }


    @Override
    protected void initView(View contentView) {
        ivEat = contentView.findViewById(R.id.super_iv1);
        ivFlashlight = contentView.findViewById(R.id.super_iv2);
        ivRuler = contentView.findViewById(R.id.super_iv3);
        ivFontSize = contentView.findViewById(R.id.super_iv4);
        clCalendar = contentView.findViewById(R.id.super_cl1);
        clSolarTerms = contentView.findViewById(R.id.super_cl2);
        clShopping = contentView.findViewById(R.id.super_cl3);
        clHongbao = contentView.findViewById(R.id.super_cl4);

        // The flashlight tile gets this listener here, but it is replaced below, so onClick never
        // receives its taps.
        ivEat.setOnClickListener(this);
        ivFlashlight.setOnClickListener(this);
        ivRuler.setOnClickListener(this);
        ivFontSize.setOnClickListener(this);
        clCalendar.setOnClickListener(this);
        clSolarTerms.setOnClickListener(this);
        clShopping.setOnClickListener(this);
        clHongbao.setOnClickListener(this);

        // The hour ranges choose the meal image. If none of the three checks matches, the tile
        // keeps the drawable set in the layout.
        if (TimeUtils3.isInHourRange(1, 10)) {
            ivEat.setImageDrawable(getResources().getDrawable(R.drawable.ic_super_home2));
        } else if (TimeUtils3.isInHourRange(10, 17)) {
            ivEat.setImageDrawable(getResources().getDrawable(R.drawable.ic_super_home3));
        } else if (TimeUtils3.isInHourRange(17, 24)) {
            ivEat.setImageDrawable(getResources().getDrawable(R.drawable.ic_super_home4));
        }


        // The same Flashlight instance is used both for the initial icon check and inside the tap
        // handler.
        final Flashlight flashlight = new Flashlight(InitApp.getAppContext());
        if (flashlight.isOn()) {
            ivFlashlight.setImageDrawable(getResources().getDrawable(R.drawable.ic_super_home5));
        } else {
            ivFlashlight.setImageDrawable(getResources().getDrawable(R.drawable.ic_super_home8));
        }

        // A view holds only one click listener, so this handler replaces the fragment as the
        // flashlight tile's listener. After each toggle the state is read back from the
        // flashlight, so the icon follows what the light reports.
        ivFlashlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flashlight.toggle();
                if (flashlight.isOn()) {
                    ivFlashlight.setImageDrawable(getResources().getDrawable(R.drawable.ic_super_home5));
                } else {
                    ivFlashlight.setImageDrawable(getResources().getDrawable(R.drawable.ic_super_home8));
                }
            }
        });
    }

    /**
     * No data is loaded here; the page needs nothing beyond what initView sets up.
     */
    @Override
    protected void lazyLoad(boolean isRefresh) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.super_iv1:
                startActivity(new Intent(getActivity() ,EatDetailsActivity.class));
                break;
            case R.id.super_iv3:
                startActivity(new Intent(getActivity(), RulerActivity.class));
                break;
            case R.id.super_iv4:
                startActivity(new Intent(getActivity() , FontSizeActivity.class));
                break;
            case R.id.super_cl1:
                startActivity(new Intent(getActivity(), CalendarActivity.class));
                break;
            case R.id.super_cl2:
                startActivity(new Intent(getActivity() ,SolarTermsActivity.class));
                break;
            case R.id.super_cl3:
                OpenUtils.openUrl(getContext(), "https://mobile.yangkeduo.com/duo_transfer_channel.html?resourceType=40000&pid=YOUR_PID&cpsSign=YOUR_CPS_SIGN&_x_ddjb_act=%7B%22st%22%3A%226%22%7D&duoduo_type=2");
                break;
            case R.id.super_cl4:
                OpenUtils.openUrl(getContext(), "http://promo.example/idiom-frontend_cynr/review4/home.html");
                break;
            default:
        }
    }


}
