// Stand-in for versionchecklib (com.allenliu.versionchecklib.core.VersionDialogActivity): base of the app's
// update dialog activity; holds the check's params. Downloading and installing the APK is a plain stand-in.
package com.allenliu.versionchecklib.core;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class VersionDialogActivity extends Activity {
    private VersionParams versionParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        versionParams = (VersionParams) getIntent().getSerializableExtra(AllenChecker.VERSION_PARAMS_KEY);
    }

    public VersionParams getVersionParams() {
        return versionParams;
    }

    /** Download and install: nothing is fetched or installed here; the request is only logged. */
    public void dealAPK() {
        if (versionParams != null) {
            Log.i("VersionDialogActivity", "download " + versionParams.getDownloadUrl()
                    + " to " + versionParams.getDownloadAPKPath());
        }
    }
}
