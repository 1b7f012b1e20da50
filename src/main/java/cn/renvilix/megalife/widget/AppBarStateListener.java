/*
 * Maps each offset callback of an AppBarLayout to one of three states and passes it to the
 * subclass's onStateChanged only when it differs from the last state this instance reported; the
 * last state is kept per listener instance.
 */
package cn.renvilix.megalife.widget;

import android.support.design.widget.AppBarLayout;

/**
 * Turns an AppBarLayout's offset into expanded, collapsed or in between, and reports only changes.
 */
public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED, COLLAPSED, IDLE
    }

    /**
     * Starts as IDLE, so the first callback is reported unless the bar starts partway scrolled; a
     * first offset of 0 reports EXPANDED.
     */
    private State current = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Offsets run from 0 down to minus the scroll range: with a range of 300, -300 gives
        // COLLAPSED and -120 gives IDLE. The zero test comes first, so a bar with no scroll range
        // reads EXPANDED.
        State state = verticalOffset == 0 ? State.EXPANDED
                : Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() ? State.COLLAPSED : State.IDLE;
        if (state != current) {
            current = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
