/*
 * Confirm-button listener of the send-letter dialog. It maps the spinner choice to a number of
 * days, stores it in the shared dayChoice, posts the letter text, days and user id as JSON through
 * the shared Volley queue, and closes the dialog. LetterResponseListener and LetterErrorListener
 * handle the server's answer.
 */
package app.handlers;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import com.fendatra.hemera.activities.Letter;

import org.json.JSONObject;

import util.VolleyHolder;

public final class SendLetterDialogListener implements DialogInterface.OnClickListener {
    public final kotlin.jvm.internal.Ref.IntRef dayChoice;
    public final Spinner daySpinner;
    public final EditText letterText;
    public final Letter letter;

    public SendLetterDialogListener(kotlin.jvm.internal.Ref.IntRef dayChoice, Spinner daySpinner, EditText letterText, Letter letter) {
        this.dayChoice = dayChoice;
        this.daySpinner = daySpinner;
        this.letterText = letterText;
        this.letter = letter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            int selectedItemPosition = daySpinner.getSelectedItemPosition();
            int days;
            // Positions 0, 1 and 2 mean 90, 180 and 365 days; any other position, including -1 for
            // no selection, sends -1.
            switch (selectedItemPosition) {
                case 0:
                    days = 90;
                    break;
                case 1:
                    days = 180;
                    break;
                case 2:
                    days = 365;
                    break;
                default:
                    days = -1;
            }

            kotlin.jvm.internal.Ref.IntRef dayChoice = this.dayChoice;
            dayChoice.element = days;

            JSONObject params = new JSONObject();
            params.put("letter_body", letterText.getText());
            params.put("letter_days", dayChoice.element);
            params.put("user_id", letter.userId);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.example/hemera/api/v1/letter/save_letter.php?token=API_TOKEN", params,
                    new LetterResponseListener(letter, letterText), new LetterErrorListener(letter));
            VolleyHolder.Companion.getInstance(letter).addToRequestQueue(request);
            // The dialog closes right after queueing, before the server replies.
            dialog.dismiss();
        } catch (Throwable t) {
            // JSONObject.put declares the checked JSONException; it and any other throwable leave
            // unchanged instead of being wrapped.
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is; the RuntimeException
        // return type only lets the caller write throw.
        throw (T) thrown;
    }
}
