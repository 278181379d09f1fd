package dramerix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.obrinex.fraud.widget.AnimButton;

public class WallpaperActivity extends BaseHomeKeyReceiverActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);
        setSpeedupText(findViewById(R.id.wallpaper_can_speedup));
        findViewById(R.id.wallpaper_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        AnimButton settingBtn = findViewById(R.id.wallpaper_setting_btn);
        settingBtn.startWave(1, -1, 7);
        settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWallpaperSettings();
            }
        });
        TextView openAmountTextView = findViewById(R.id.wallpaper_open_amount);
        openAmountTextView.setText("已有" + (int) (Math.random() * 14 + 85) + "%用户已开启");
    }

    private void setSpeedupText(TextView speedupText) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder("手机可提速" + (int) (Math.random() * 31 + 40) + "%");
        spannableString.setSpan(new AbsoluteSizeSpan(120), 5, spannableString.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFE248")), 5, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 5, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        speedupText.setText(spannableString);
    }

    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void openWallpaperSettings(){
    }
}
