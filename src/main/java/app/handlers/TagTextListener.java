/*
 * Click listener that writes the clicked view's tag, as text, into a fixed TextView; both mode
 * branches do the same thing.
 */
package app.handlers;

import android.view.View;
import android.widget.TextView;

// Copies the clicked view's tag into the text view
    public final class TagTextListener implements View.OnClickListener {
        public final int mode;
        public final TextView textView;

        public TagTextListener(TextView textView, int mode) {
            this.mode = mode;
            this.textView = textView;
        }

        @Override
        public final void onClick(View button) {
            int mode = this.mode;
            TextView textView = this.textView;
            switch (mode) {
                case 0:
                    // The clicked view must carry a non-null tag, or toString throws
                    // NullPointerException.
                    textView.setText(button.getTag().toString());
                    break;
                default:
                    textView.setText(button.getTag().toString());
                    break;
            }
        }
    }
