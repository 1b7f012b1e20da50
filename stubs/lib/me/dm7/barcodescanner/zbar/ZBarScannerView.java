// Stand-in for dm7 barcodescanner (me.dm7.barcodescanner.zbar): a scanner view with no camera and no ZBar
// decoder (its native library can't load on a JVM). The view finder is shown; a decoded barcode is handed
// in by the test through handleDecoded, and reaches the ResultHandler while the preview runs, as the
// camera's would.
package me.dm7.barcodescanner.zbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.core.ViewFinderView;

public class ZBarScannerView extends FrameLayout {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private ResultHandler resultHandler;
    private boolean previewing;

    public ZBarScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView((View) createViewFinderView(context));
    }

    protected IViewFinder createViewFinderView(Context context) {
        return new ViewFinderView(context, null);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    /** No camera to focus. */
    public void setAutoFocus(boolean autoFocus) {
    }

    public void startCamera() {
        previewing = true;
    }

    public void stopCameraPreview() {
        previewing = false;
    }

    public void stopCamera() {
        previewing = false;
    }

    /** Test hook: the decoder read `contents` from a frame; handed to the ResultHandler while previewing. */
    public void handleDecoded(String contents) {
        if (previewing && resultHandler != null) {
            resultHandler.handleResult(new Result(contents));
        }
    }
}
