/*
 * Works like ItemDividerDecoration except that vertical lists get no line under their last
 * attached child; horizontal lists still get a bar after every child. Offsets and orientation
 * checks follow the same rules. getItemOffsets reads the divider without a check, so loadDivider
 * must run before the RecyclerView lays out its items.
 */
package cn.renvilix.megalife.widget.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LastSkipDividerDecoration extends RecyclerView.ItemDecoration {

    private Context context;
    private Drawable divider;
    private int orientation;

    public LastSkipDividerDecoration(Context context, int orientation) {
        this.context = context;
        setOrientation(orientation);
    }

    public void loadDivider(int dividerId) {
        divider = context.getResources().getDrawable(dividerId);
    }

    public void setOrientation(int orientation) {
        // Rejects anything but the two LinearLayoutManager constants.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontalDividers(c, parent);
        } else {
            drawVerticalDividers(c, parent);
        }
    }

    public void drawHorizontalDividers(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        // getChildCount counts only attached views, so the skipped one is the last view on screen,
        // not necessarily the adapter's last item. With 0 or 1 children the loop does not run.
        final int childCount = parent.getChildCount();
        // 最后一项下方不绘制分割线
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // For a child bottom of 120 px, 0 margin and a 1 px divider, the bounds run from 120
            // to 121.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawVerticalDividers(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        // Every child, the last included, gets a bar here.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Space is reserved after every item, the last one included, even though no horizontal
            // line is drawn under it.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
