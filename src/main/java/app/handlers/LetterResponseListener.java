package app.handlers;

import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.fendatra.hemera.R;
import com.fendatra.hemera.activities.Letter;

import org.json.JSONObject;

/**
 * Answer to the letter upload: a sent letter is cleared from the screen, so it is not kept as a draft.
 */
public final class LetterResponseListener implements Response.Listener<JSONObject> {
    public final Letter letter;
    public final EditText letterText;

    public LetterResponseListener(Letter letter, EditText letterText) {
        this.letter = letter;
        this.letterText = letterText;
    }

    @Override
    public final void onResponse(JSONObject response) {
        if ("OK".equals(response.optString("status"))) {
            letterText.setText("");
            Toast.makeText(letter, letter.getString(R.string.letter_sent), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(letter, letter.getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        }
    }
}
