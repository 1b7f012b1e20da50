// Stand-in for GalleryFinal (cn.finalteam.galleryfinal.GalleryFinal).
// The album opens PhotoSelectActivity (photos loaded through utils.PhotoTools); the camera is a device, so its stand-in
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
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {
    static CoreConfig coreConfig;
    static int requestCode;
    static OnHanlderResultCallback callback;

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    public static void init(CoreConfig config) {
        coreConfig = config;
        if (config.functionConfig == null) {
            config.functionConfig = new FunctionConfig.Builder().build();
        }
    }

    public static FunctionConfig getFunctionConfig() {
        return coreConfig == null ? null : coreConfig.functionConfig;
    }

    public static void openGallerySingle(int requestCode, OnHanlderResultCallback callback) {
        if (coreConfig == null || coreConfig.imageLoader == null) {
            if (callback != null) {
                callback.onHanlderFailure(requestCode, "请在Application中调用GalleryFinal.init");
            }
            return;
        }
        GalleryFinal.requestCode = requestCode;
        GalleryFinal.callback = callback;
        Intent intent = new Intent(coreConfig.context, PhotoSelectActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        coreConfig.context.startActivity(intent);
    }

    public static void openCamera(final int requestCode, final OnHanlderResultCallback callback) {
        if (coreConfig == null) {
            if (callback != null) {
                callback.onHanlderFailure(requestCode, "请在Application中调用GalleryFinal.init");
            }
            return;
        }
        final PhotoInfo photo = new PhotoInfo();
        String error = null;
        try {
            photo.setPhotoPath(takePicture(coreConfig.context).getPath());
        } catch (IOException e) {
            error = "拍照失败";
        }
        final String errorMsg = error;
        // Unlike GalleryFinal, which opens the device camera and reports after the shot, no screen
        // starts here: the result is posted to the main looper, so the callback runs later on the
        // main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (errorMsg != null) {
                    callback.onHanlderFailure(requestCode, errorMsg);
                } else {
                    callback.onHanlderSuccess(requestCode, Collections.singletonList(photo));
                }
            }
        });
    }

    // Hands the picked photo to the waiting callback (from the album screen).
    static void deliver(PhotoInfo photo) {
        OnHanlderResultCallback cb = callback;
        callback = null;
        if (cb != null) {
            cb.onHanlderSuccess(requestCode, Collections.singletonList(photo));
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
