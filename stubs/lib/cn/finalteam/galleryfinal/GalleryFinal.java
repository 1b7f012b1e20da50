// Stand-in for GalleryFinal (cn.finalteam.galleryfinal.c_2 = GalleryFinal), names as called.
// The album opens PhotoSelectActivity (photos loaded through d.c); the camera is a device, so its stand-in
// hands back a freshly written picture file, as a shot would.
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;

public class c_2 {
    static cn.finalteam.galleryfinal.a_2 coreConfig;
    static int requestCode;
    static a_2 callback;

    /** OnHanlderResultCallback */
    public interface a_2 {
        /** onHanlderSuccess */
        void a(int requestCode, java.util.List<cn.finalteam.galleryfinal.b.b> resultList);

        /** onHanlderFailure */
        void a(int requestCode, String errorMsg);
    }

    /** init(CoreConfig) */
    public static void a(cn.finalteam.galleryfinal.a_2 config) {
        coreConfig = config;
        if (config.functionConfig == null) {
            config.functionConfig = new b_2.a_2().a();
        }
    }

    /** getFunctionConfig */
    public static b_2 c() {
        return coreConfig == null ? null : coreConfig.functionConfig;
    }

    /** openGallerySingle(int, OnHanlderResultCallback) */
    public static void a(int requestCode, a_2 callback) {
        if (coreConfig == null || coreConfig.imageLoader == null) {
            if (callback != null) {
                callback.a(requestCode, "请在Application中调用GalleryFinal.init");
            }
            return;
        }
        c_2.requestCode = requestCode;
        c_2.callback = callback;
        Intent intent = new Intent(coreConfig.context, PhotoSelectActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        coreConfig.context.startActivity(intent);
    }

    /** openCamera(int, OnHanlderResultCallback) */
    public static void b(final int requestCode, final a_2 callback) {
        if (coreConfig == null) {
            if (callback != null) {
                callback.a(requestCode, "请在Application中调用GalleryFinal.init");
            }
            return;
        }
        final cn.finalteam.galleryfinal.b.b photo = new cn.finalteam.galleryfinal.b.b();
        String error = null;
        try {
            photo.a(takePicture(coreConfig.context).getPath());
        } catch (IOException e) {
            error = "拍照失败";
        }
        final String errorMsg = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (errorMsg != null) {
                    callback.a(requestCode, errorMsg);
                } else {
                    callback.a(requestCode, Collections.singletonList(photo));
                }
            }
        });
    }

    // Hands the picked photo to the waiting callback (from the album screen).
    static void deliver(cn.finalteam.galleryfinal.b.b photo) {
        a_2 cb = callback;
        callback = null;
        if (cb != null) {
            cb.a(requestCode, Collections.singletonList(photo));
        }
    }

    // The camera stand-in's shot: a plain 640x480 JPEG under DCIM/GalleryFinal.
    private static File takePicture(Context context) throws IOException {
        File base = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        File dir = new File(base != null ? base : context.getFilesDir(), "GalleryFinal");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File file = new File(dir, "IMG" + System.currentTimeMillis() + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        OutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("Cannot write " + file);
            }
        } finally {
            out.close();
            bitmap.recycle();
        }
        return file;
    }
}
