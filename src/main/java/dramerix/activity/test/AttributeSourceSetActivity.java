package dramerix.activity.test;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.appcompat.app.AppCompatActivity;

import app.marker.AdCallback;

import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.ToastUtils3;

/**
 * Test screen that overrides the attribution source with an integer typed by the user.
 */
public class AttributeSourceSetActivity extends AppCompatActivity implements AdCallback {
    private TextView infoView;
    private EditText attributeSourceInput;
    private Button commitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attribute_source_set);
        attributeSourceInput  = findViewById(R.id.et_attribute_source);
        commitButton = findViewById(R.id.btn_commit);
        infoView = findViewById(R.id.tv_info);
        commitButton.setOnClickListener(this::onCommitClick);
        infoView.setText("当前归因来源："+ EventReporter.getAttributeSourceName());
    }

    /**
     * Integer.valueOf throws on non-numeric input. That exception is caught, so nothing is stored
     * and the failure toast appears. On success the shown text is re-read from EventReporter
     * rather than echoing the input.
     */
    private void onCommitClick(View v){
        String atrributeSource = attributeSourceInput.getText().toString().trim();
        if(!TextUtils.isEmpty(atrributeSource)){
            try {
                ConfigUtils.setAttributeSource(Integer.valueOf(atrributeSource));
                String info ="当前归因来源："+ EventReporter.getAttributeSourceName();
                ToastUtils3.showShort(info);
                infoView.setText(info);
            }catch (Exception e){
                ToastUtils3.showShort("设置归因渠道失败");
            }
        }else {
            ToastUtils3.showShort("归因渠道为空");
        }
    }
}
