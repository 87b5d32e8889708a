/*
 * CoordinatorLayout behavior base that lays out its child through layoutChild, then records the
 * child's laid-out top and left in a ViewOffsetHelper created on the first layout. Subclasses can
 * override layoutChild to change placement; the default lets the parent lay the child out
 * normally.
 */
package app.scroll;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class OffsetBehavior extends CoordinatorLayout.Behavior {
    public ViewOffsetHelper offsetHelper;

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        this.layoutChild(parent, child, layoutDirection);
        if (this.offsetHelper == null) {
            this.offsetHelper = new ViewOffsetHelper(child);
        }

        ViewOffsetHelper offsetHelper = this.offsetHelper;
        View view = (View) offsetHelper.view;
        // The position is recorded after layout, so the helper holds the fresh top and left.
        offsetHelper.layoutTop = view.getTop();
        offsetHelper.layoutLeft = view.getLeft();
        offsetHelper = this.offsetHelper;
        view = (View) offsetHelper.view;
        // dy = -(top - layoutTop); since layoutTop was just set to top, dy is 0, and the left
        // shift below is 0 as well.
        int dy = 0 - (view.getTop() - offsetHelper.layoutTop);
        view.offsetTopAndBottom(dy);
        view.offsetLeftAndRight(0 - (view.getLeft() - offsetHelper.layoutLeft));
        // Returning true tells CoordinatorLayout that the child is already laid out, so it skips
        // its own layout of it.
        return true;
    }

    public void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
    }
}
