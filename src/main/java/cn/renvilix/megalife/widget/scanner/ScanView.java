package cn.renvilix.megalife.widget.scanner;

import android.content.Context;
import android.util.AttributeSet;

import me.dm7.barcodescanner.core.e;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class ScanView extends ZBarScannerView {

    public ScanView(Context context) {
        this(context, null);
    }

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected e a(Context context) {
        return new LatteViewFinderView(context);
    }
}
