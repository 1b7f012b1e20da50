// Stand-in for versionchecklib (com.allenliu.versionchecklib.core.AllenChecker): the app has already asked
// its server (download-only params), so this opens the dialog activity the params name, with the params.
package com.allenliu.versionchecklib.core;

import android.app.Application;
import android.content.Intent;

public class AllenChecker {
    public static final String VERSION_PARAMS_KEY = "VERSION_PARAMS_KEY";

    public static void startVersionCheck(Application context, VersionParams versionParams) {
        Class<?> dialogActivity = versionParams.getCustomDownloadActivityClass();
        if (dialogActivity == null) {
            dialogActivity = VersionDialogActivity.class;
        }
        Intent intent = new Intent(context, dialogActivity);
        intent.putExtra(VERSION_PARAMS_KEY, versionParams);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
