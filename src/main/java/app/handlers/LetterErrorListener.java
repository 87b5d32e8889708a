/*
 * Reports a failed letter upload: the Volley error goes to the log under the AppLog tag, and the
 * letter screen shows the server error toast.
 */
package app.handlers;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fendatra.hemera.R;
import com.fendatra.hemera.activities.Letter;

/**
 * Error listener of the letter upload.
 */
public final class LetterErrorListener implements Response.ErrorListener {
    public final Letter letter;

    public LetterErrorListener(Letter letter) {
        this.letter = letter;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.e("AppLog", "Error: " + error);
        // The letter text is left untouched, unlike on success.
        Toast.makeText(letter, letter.getString(R.string.server_error), Toast.LENGTH_SHORT).show();
    }
}
