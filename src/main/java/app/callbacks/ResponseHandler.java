package app.callbacks;

import android.widget.Toast;

import com.android.volley.Response;
import com.fendatra.hemera.R;
import com.fendatra.hemera.activities.UserProfile;

import org.json.JSONObject;

import app.data.AppPrefs;

/**
 * Answer to the profile save: tells the user and, once saved, keeps the stored first name in step
 * with the one sent.
 */
public final class ResponseHandler implements Response.Listener<JSONObject> {
    public final JSONObject body;
    public final UserProfile profile;

    public ResponseHandler(JSONObject body, UserProfile profile) {
        this.body = body;
        this.profile = profile;
    }

    @Override
    public final void onResponse(JSONObject response) {
        if ("OK".equals(response.optString("status"))) {
            AppPrefs.prefs.edit().putString("user_firstname", body.optString("first_name")).apply();
            Toast.makeText(profile, profile.getString(R.string.profile_saved), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(profile, profile.getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        }
    }
}
