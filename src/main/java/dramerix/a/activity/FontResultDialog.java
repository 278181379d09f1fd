package dramerix.a.activity;

import android.os.Bundle;
import android.yoctsxi.axkc.R;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Result page shown after the font-setting animation: the new font size is in place.
 */
public class FontResultDialog extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_result);
        findViewById(R.id.tv_font_result_ok).setOnClickListener(v -> finish());
    }
}
