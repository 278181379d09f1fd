package dramerix.a.activity.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.yoctsxi.axkc.R;

import androidx.appcompat.app.AppCompatActivity;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.utils.AppConfig;

/**
 * Settings > privacy: whether the privacy notice is agreed to. Turning it off withdraws the
 * consent, so the next start shows the notice again (SplashActivityNew).
 */
public class PrivacySettingActivity extends AppCompatActivity {

    public static void start() {
        Context context = InitApp.getAppContext();
        Intent intent = new Intent(context, PrivacySettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_setting);
        findViewById(R.id.app_back).setOnClickListener(v -> finish());
        CompoundButton consent = findViewById(R.id.switch_privacy_consent);
        consent.setChecked(AppConfig.isPrivacyAccepted());
        consent.setOnCheckedChangeListener((button, checked) -> AppConfig.setPrivacyAccepted(checked));
    }
}
