/*
 * A ZBar barcode scanner view that swaps in LatteViewFinderView as its overlay and otherwise scans
 * as the base class does.
 */
package cn.renvilix.megalife.widget.scanner;

import android.content.Context;
import android.util.AttributeSet;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class ScanView extends ZBarScannerView {

    public ScanView(Context context) {
        this(context, null);
    }

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The base view calls this when it builds its overlay, and passes only a context.
     */
    @Override
    protected IViewFinder createViewFinderView(Context context) {
        return new LatteViewFinderView(context);
    }
}
