package a;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fendatra.hemera.R;
import com.fendatra.hemera.activities.Letter;

/**
 * Error listener of the letter upload.
 */
public final class e0_2 implements Response.ErrorListener {
    public final int kind;
    public final Letter letter;

    public e0_2(int kind, Letter letter) {
        this.kind = kind;
        this.letter = letter;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.e("AppLog", "Error: " + error);
        Toast.makeText(letter, letter.getString(R.string.server_error), Toast.LENGTH_SHORT).show();
    }
}
