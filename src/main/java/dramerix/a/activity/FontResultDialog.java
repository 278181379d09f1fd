package dramerix.a.activity;

import android.os.Bundle;
import android.yoctsxi.axkc.R;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Result page shown after the font-setting page (its animation and ad); that page writes no font
 * size, so this one points to where the size is changed.
 */
public class FontResultDialog extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_result);
        findViewById(R.id.tv_font_result_ok).setOnClickListener(v -> finish());
    }
}
