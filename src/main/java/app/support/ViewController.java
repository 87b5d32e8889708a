package app.support;

import android.view.View;

/**
 * The view controller that CompositeHandler's view constructor makes from API level 30 on.
 */
public final class ViewController {
    public final int kind;
    public final View view;

    public ViewController(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }
}
