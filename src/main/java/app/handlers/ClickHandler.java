/*
 * Handles two kinds of click, selected by mode; the four references are cast to types that depend
 * on the mode. Mode 0 is the letter screen's send button: without a logged-in user it shows a
 * toast, otherwise it opens a confirmation dialog whose confirm button hands the day spinner and
 * text to SendLetterDialogListener. Any other mode is the meditation play button: once preparation
 * has finished it starts the media player and posts the progress runnable, then sends the
 * meditation log once and clears the pending flag.
 */
package app.handlers;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.fendatra.hemera.R;
import com.fendatra.hemera.activities.Letter;
import com.fendatra.hemera.activities.Meditation;

public final class ClickHandler implements View.OnClickListener {
    public final int mode;
    public final Object ownerRef;
    public final Object targetRef;
    public final Object spinnerRef;
    public final Object textRef;

    /**
     * The argument order differs from the field order; callers must pass references whose types
     * match the mode, or the casts in onClick throw ClassCastException.
     */
    public ClickHandler(Object ownerRef, Object targetRef, Object spinnerRef, Object textRef, int mode) {
        this.mode = mode;
        this.ownerRef = ownerRef;
        this.targetRef = targetRef;
        this.spinnerRef = spinnerRef;
        this.textRef = textRef;
    }

    @Override
    public final void onClick(View it) {
        int mode = this.mode;
        Object textRef = this.textRef;
        Object spinnerRef = this.spinnerRef;
        Object targetRef = this.targetRef;
        Object ownerRef = this.ownerRef;

        switch (mode) {
            case 0:
                Letter letter = (Letter) ownerRef;
                kotlin.jvm.internal.Ref.IntRef dayChoice = (kotlin.jvm.internal.Ref.IntRef) targetRef;
                Spinner spinner = (Spinner) spinnerRef;
                EditText text = (EditText) textRef;
                // A user id of "-1" means no user is logged in.
                if (kotlin.jvm.internal.Intrinsics.areEqual(letter.userId, "-1")) {
                    Toast.makeText(letter, letter.getString(R.string.login_first), Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(letter);
                    builder.setTitle(letter.getString(R.string.letter_send_allert_title));
                    builder.setIcon(R.drawable.letter_color);
                    builder.setMessage(letter.getString(R.string.letter_send_allert_text));

                    String confirmText = letter.getString(R.string.letter_send_allert_confirm);
                    // dayChoice is shared with the listener, which writes the chosen number of
                    // days into it.
                    SendLetterDialogListener confirmListener = new SendLetterDialogListener(dayChoice, spinner, text, letter);

                    builder.setPositiveButton(confirmText, confirmListener);
                    // The cancel button only closes the dialog.
                    DismissListener cancelListener = new DismissListener(0);
                    builder.setNegativeButton(letter.getText(R.string.letter_send_allert_cancel), cancelListener);

                    builder.create().show();
                }
                return;
            default:
                // In this mode ownerRef is the prepared flag, targetRef the activity, spinnerRef
                // the runnable to post and textRef the log-pending flag.
                kotlin.jvm.internal.Ref.BooleanRef prepared = (kotlin.jvm.internal.Ref.BooleanRef) ownerRef;
                Meditation meditation = (Meditation) targetRef;
                Runnable runnable = (Runnable) spinnerRef;
                kotlin.jvm.internal.Ref.BooleanRef logPending = (kotlin.jvm.internal.Ref.BooleanRef) textRef;

                // prepared is true only after the media player has prepared; before that, playback
                // shows an error toast.
                if (prepared.element) {
                    // A click during playback does nothing, so the runnable is not posted a second
                    // time.
                    if (!meditation.getMediaPlayer().isPlaying()) {
                        try {
                            meditation.getMediaPlayer().start();
                            meditation.handler.post(runnable);
                            // The flag is cleared only after sendMeditationLog returns, so if
                            // start or the log call throws, the next click tries again.
                            if (logPending.element) {
                                meditation.sendMeditationLog();
                                logPending.element = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i("AppLog", e.toString());
                        }
                    }
                } else {
                    Toast.makeText(meditation, "\u062e\u0637\u0627 \u062f\u0631 \u067e\u062e\u0634 \u0641\u0627\u06cc\u0644 \u0645\u062f\u06cc\u062a\u06cc\u0634\u0646\u060c \u0644\u0637\u0641\u0627 \u0645\u062c\u062f\u062f\u0627 \u0627\u0645\u062a\u062d\u0627\u0646 \u06a9\u0646\u06cc\u062f", Toast.LENGTH_LONG).show();
                }
        }
    }
}
