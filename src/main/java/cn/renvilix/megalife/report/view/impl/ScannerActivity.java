/*
 * Full-screen barcode scanner that returns the first non-empty decoded content to its caller as
 * the "result" extra, with RESULT_OK. The camera runs only between onResume and onPause. onResume
 * registers this activity as the result handler and starts the camera. onPause stops the preview
 * and then the camera.
 */
package cn.renvilix.megalife.report.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.renvilix.megalife.widget.scanner.ScanView;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class ScannerActivity extends Activity implements ZBarScannerView.ResultHandler {
    private ScanView scanView;

    public void onCreate(Bundle state) {
        super.onCreate(state);
        scanView = new ScanView(this);

        setContentView(this.scanView);
    }

    public void onResume() {
        super.onResume();
        if (null != this.scanView) {
            this.scanView.setAutoFocus(true);
            this.scanView.setResultHandler(this);
            this.scanView.startCamera();
        }

    }

    public void onPause() {
        super.onPause();
        if (null != this.scanView) {
            this.scanView.stopCameraPreview();
            this.scanView.stopCamera();
        }

    }

    public void handleResult(Result result) {
        String rawResult = result.getContents();
        // An empty decode is ignored and the activity stays open with no result set.
        if (!TextUtils.isEmpty(rawResult)) {
            Intent intent = new Intent();
            intent.putExtra("result", rawResult);
            this.setResult(RESULT_OK, intent);
            this.finish();
        }

    }
}
