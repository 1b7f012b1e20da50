/*
 * LinearSnapHelper that keeps the RecyclerView it is attached to, so it can report the adapter
 * position of the view it would snap to. When no such view can be found, it returns the last known
 * or last set position.
 */
package cn.renvilix.megalife.widget.galleryrecycleview;

import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Snaps the card nearest the centre into place and tells which card that is.
 */
public class GallerySnapHelper extends LinearSnapHelper {
    private RecyclerView recyclerView;
    private int currentItemPos;

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        // Stored before super, so getCurrentItemPos can look up the snap view once attached.
        this.recyclerView = recyclerView;
        super.attachToRecyclerView(recyclerView);
    }

    public void setCurrentItemPos(int currentItemPos) {
        this.currentItemPos = currentItemPos;
    }

    public int getCurrentItemPos() {
        // With no attached RecyclerView or no snap view, for example an empty list, the previous
        // value is returned; a found position also replaces the cached value.
        View snapView = recyclerView == null ? null : findSnapView(recyclerView.getLayoutManager());
        if (snapView != null) {
            currentItemPos = recyclerView.getLayoutManager().getPosition(snapView);
        }
        return currentItemPos;
    }
}
