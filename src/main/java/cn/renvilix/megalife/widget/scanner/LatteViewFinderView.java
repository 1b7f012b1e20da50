package cn.renvilix.megalife.widget.scanner;

import android.content.Context;
import android.util.AttributeSet;

import cn.renvilix.megalife.R;

import me.dm7.barcodescanner.core.ViewFinderView;

public class LatteViewFinderView extends ViewFinderView {
    public LatteViewFinderView(Context context) {
        this(context, null);
    }

    public LatteViewFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        e = true;
        int color =context.getResources().getColor(R.color.title_bar_bg);
        c.setColor(color);
        a.setColor(color);
    }
}
