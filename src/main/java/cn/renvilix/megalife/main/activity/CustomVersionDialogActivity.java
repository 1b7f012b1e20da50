package cn.renvilix.megalife.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.utils.SpUtils;

import com.allenliu.versionchecklib.core.VersionDialogActivity;

/**
 * The update dialog that the version check opens. The reports tab sets the server's answer in the
 * static fields first. "以后再说" keeps serverVersionCode so that an optional update asks once; a
 * forced update has no way out but updating.
 */
public class CustomVersionDialogActivity extends VersionDialogActivity {
    public static String versionUpdateStatus;
    public static String updateContent;
    public static String downloadUrl;
    public static String serverVersionCode;
    public static boolean isForceUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.version_update_dialog);
        setFinishOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_version_title)).setText(getVersionParams().getTitle());
        ((TextView) findViewById(R.id.tv_version_content)).setText(updateContent);
        View later = findViewById(R.id.tv_version_later);
        later.setVisibility(isForceUpdate ? View.GONE : View.VISIBLE);
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtils.put(CustomVersionDialogActivity.this, "serverVersionCode", serverVersionCode);
                finish();
            }
        });
        findViewById(R.id.tv_version_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealAPK();
                if (!isForceUpdate) {
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (!isForceUpdate) {
            super.onBackPressed();
        }
    }
}
