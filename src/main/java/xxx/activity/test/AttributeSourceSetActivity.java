/*
 * Debug screen that reads and overwrites the attribution source used for event reporting. It shows
 * the current value from EventReporter when it opens. The confirm button parses the typed integer,
 * stores it through ConfigUtils, and then shows the value EventReporter returns.
 */
package xxx.activity.test;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.antifraud.app.R;

import androidx.appcompat.app.AppCompatActivity;

import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.ToastUtils3;

import xxx.common.DebugMarker;

public class AttributeSourceSetActivity extends AppCompatActivity implements DebugMarker {

    private EditText sourceEdit;
    private Button confirmButton;
    private TextView sourceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attribute_source_set);
        sourceEdit = (EditText) findViewById(R.id.et_attribute_source);
        confirmButton = (Button) findViewById(R.id.btn_commit);
        sourceView = (TextView) findViewById(R.id.tv_info);

        confirmButton.setOnClickListener(this::onConfirmClick);

        sourceView.setText("当前归因来源：" + EventReporter.getAttributeSource());
    }

    private void onConfirmClick(View v) {
        String sourceStr = sourceEdit.getText().toString().trim();
        if (TextUtils.isEmpty(sourceStr)) {
            ToastUtils3.showShort("归因渠道为空");
            return;
        }
        try {
            // Non-numeric input such as "abc", or a value beyond int range such as 3000000000,
            // throws NumberFormatException. That is caught below as a failure toast, and the
            // stored value is left untouched.
            int source = Integer.valueOf(sourceStr);
            ConfigUtils.setAttributeSource(source);
            // Reads the value back from EventReporter instead of echoing the input, so the label
            // shows what EventReporter returns after the set rather than the typed text.
            String result = "当前归因来源：" + EventReporter.getAttributeSource();
            ToastUtils3.showShort(result);
            sourceView.setText(result);
        } catch (Exception e) {
            ToastUtils3.showShort("设置归因渠道失败");
        }
    }
}
