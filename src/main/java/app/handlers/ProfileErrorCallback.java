/*
 * Volley error listener for the UserProfile screen: it logs the VolleyError under the AppLog tag
 * and shows a short toast. The kind given at construction picks the message: kind 0 uses the
 * server_error string resource, and any other kind uses a fixed inline message.
 */
package app.handlers;

import android.util.Log;
import android.widget.Toast;

import com.fendatra.hemera.R;
import com.fendatra.hemera.activities.UserProfile;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ProfileErrorCallback implements Response.ErrorListener {

    public final int kind;
    public final UserProfile profile;

    public ProfileErrorCallback(UserProfile userProfile, int kind) {
        this.kind = kind;
        this.profile = userProfile;
    }


    @Override
    public final void onErrorResponse(VolleyError error) {
        // SaveProfileClickListener passes kind 1, so a failed profile save shows the inline
        // message.
        switch (kind) {
            case 0:
                {
                    UserProfile userProfile0 = profile;
                    Log.e("AppLog", "Error: " + error);
                    Toast.makeText(userProfile0, userProfile0.getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                {
                    UserProfile userProfile = profile;
                    Log.e("AppLog", "Error: " + error);
                    Toast.makeText(userProfile, "خطا در ایجاد ارتباط با سرور", Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }

}
