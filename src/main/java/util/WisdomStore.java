package util;

import android.widget.TextView;

/**
 * Puts the wisdom text that a load ends with on the wisdom screen's main view.
 */
public final class WisdomStore {
    public final TextView textView;

    public WisdomStore(TextView textView) {
        this.textView = textView;
    }

    public static void storeWisdom(WisdomStore store, String text) {
        store.textView.setText(text);
    }
}
