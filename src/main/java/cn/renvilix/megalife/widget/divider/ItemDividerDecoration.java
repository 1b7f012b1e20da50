/*
 * Draws a drawable divider after each attached child of a linearly laid out RecyclerView: below
 * each row in vertical lists, and to the right of each item in horizontal ones. getItemOffsets
 * reserves the divider's intrinsic height or width, and onDraw paints into that gap. loadDivider
 * must be called with a drawable id before drawing, because the draw methods use the divider
 * without a null check.
 */
package cn.renvilix.megalife.widget.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemDividerDecoration extends RecyclerView.ItemDecoration {

    private Context context;
    private Drawable divider;
    private int orientation;


    public ItemDividerDecoration(Context context, int orientation) {
        this.context = context;
        setOrientation(orientation);
    }

    public void loadDivider(int dividerId) {
        divider = context.getResources().getDrawable(dividerId);
    }

    public void setOrientation(int orientation) {
        // Only the two LinearLayoutManager constants are accepted; any other value throws before
        // the field changes.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        // A vertical list stacks rows, so its dividers are horizontal lines; the other orientation
        // draws vertical bars.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontalDividers(c, parent);
        } else {
            drawVerticalDividers(c, parent);
        }
    }

    public void drawHorizontalDividers(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just past the child's bottom margin. For example, a child ending
            // at 200 px with an 8 px margin and a 2 px divider gets bounds from 208 to 210.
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
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts past the right margin. For example, a right edge at 150 px, a 0
            // margin and a 3 px divider give bounds from 150 to 153.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // Until loadDivider runs, outRect is left as passed in, so items get no extra spacing.
        if (orientation == LinearLayoutManager.VERTICAL) {
            if (divider != null) {
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            }
        } else {
            if (divider != null) {
                outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
            }
        }
    }
}
