package dramerix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.yoctsxi.axkc.R;

import app.permission.PermissionHelper;

import com.obrinex.fraud.utils.PermissionCallback;
import com.obrinex.fraud.utils.PermissionUtil;

/**
 * The "permission_notify" page of the app's links: asks for the permissions the link names and
 * closes. requestPermissionBefore is PermissionUtil's mask (1 phone, 2 storage, 8 install source,
 * 16 notifications), asked first; requestPermission is PermissionHelper's mask (1 phone, 2 storage,
 * 4 location), asked after.
 */
public class PermissionNotifyActivity extends Activity implements PermissionCallback {
    private static final String EXTRA_REQUEST_PERMISSION = "requestPermission";
    private static final String EXTRA_REQUEST_PERMISSION_BEFORE = "requestPermissionBefore";

    private int requestPermission;
    private int requestPermissionBefore;

    public static void start(Context context, int requestPermission, int requestPermissionBefore) {
        Intent intent = new Intent(context, PermissionNotifyActivity.class);
        intent.putExtra(EXTRA_REQUEST_PERMISSION, requestPermission);
        intent.putExtra(EXTRA_REQUEST_PERMISSION_BEFORE, requestPermissionBefore);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_notify);
        requestPermission = getIntent().getIntExtra(EXTRA_REQUEST_PERMISSION, 0);
        requestPermissionBefore = getIntent().getIntExtra(EXTRA_REQUEST_PERMISSION_BEFORE, 0);
        if (requestPermissionBefore != 0) {
            PermissionUtil.requestPermissions(this, 0, 0, this);
        } else {
            onPermissionAccept();
        }
    }

    @Override
    public int getPermissionBefore() {
        return requestPermissionBefore;
    }

    @Override
    public void onPermissionAccept() {
        if (requestPermission > 0) {
            PermissionHelper.requestPermissions(this, requestPermission, "");
        }
        finish();
    }
}
