package app.scroll;

import android.view.View;

/**
 * The view's position as its last layout pass left it.
 */
public final class ViewOffsetHelper {
    public final View view;
    public int layoutTop;
    public int layoutLeft;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }
}
