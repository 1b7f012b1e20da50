// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): recording and snapshots of a call. No camera
// here: a recording is an empty file and a snapshot a black frame.
package com.hyphenate.chat;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class EMVideoCallHelper {
    private String recordPath;

    public void startVideoRecord(String dir) {
        File file = new File(dir, System.currentTimeMillis() + ".mp4");
        try {
            if (file.createNewFile()) {
                recordPath = file.getAbsolutePath();
            }
        } catch (IOException e) {
            recordPath = null;
        }
    }

    /** Returns the file recorded since startVideoRecord, or "" when nothing was recorded. */
    public String stopVideoRecord() {
        String path = recordPath == null ? "" : recordPath;
        recordPath = null;
        return path;
    }

    public void takePicture(String path) {
        Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(path)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
