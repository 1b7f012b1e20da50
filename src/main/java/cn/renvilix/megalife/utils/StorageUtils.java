package cn.renvilix.megalife.utils;

import android.os.Environment;

public class StorageUtils {

    /**
     * The external storage folder, ending with "/".
     */
    public static String getStoragePath() {
        return Environment.getExternalStorageDirectory().getPath() + "/";
    }
}
