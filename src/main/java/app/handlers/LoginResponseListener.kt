/*
 * Parses the login reply as a JSON string. When the status is OK, it stores the logged-in flag,
 * the user id and, if present, the first name in prefs, then shows one of two welcome toasts and
 * finishes the Login activity. Any other status shows the retry toast without writing prefs. Parse
 * errors and missing keys show the same toast, though a key missing after the status check can
 * throw after prefs were already written.
 */
package app.handlers

import android.util.Log
import android.widget.Toast
import androidx.core.content.edit
import app.data.AppPrefs.prefs
import com.android.volley.Response
import com.android.volley.VolleyError
import com.fendatra.hemera.R
import com.fendatra.hemera.activities.Login
import org.json.JSONObject

class LoginResponseListener (
    private val activity: Login,
    private val action: Int
): Response.Listener<String>, Response.ErrorListener {

    override fun onResponse(response: String?) {
        var obj: JSONObject
        try {
            Log.i("AppLog", response!!)
            obj = JSONObject(response)
            if (obj.get("status").toString() == "OK") {
                // data must be a JSON object; a failed cast goes to the catch block.
                val data = obj.get("data") as JSONObject

                // Each edit block applies on its own, and logged_in is written first, before the
                // user id.
                prefs.edit {
                    putBoolean("logged_in", true)
                }
                val id = data.optString("id")
                prefs.edit {
                    putString("user_id", id)
                }

                val firstName = data.optString("first_name")
                // Android's optString returns the text "null" for a JSON null value, which is why
                // that string is rejected too.
                if (!firstName.isNullOrBlank() && firstName != "null") {
                    prefs.edit {
                        putString("user_firstname", firstName)
                    }
                }

                // Only the first three characters of message are compared, so any message starting
                // with New picks the second toast.
                if (obj.get("message").toString().take(3) != "New") {
                    Toast.makeText(
                        activity,
                        "کاربر عزیز به برنامه خوش آمدید",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        activity,
                        "حساب کاربری شما با موفقیت ایجاد شد",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                activity.finish()
            } else {
                Toast.makeText(
                    activity,
                    "کد وارد شده صحیح نیست، لطفا مجددا امتحان کنید.",
                    Toast.LENGTH_SHORT
                ).show()
            }
        } catch (error: Exception) {
            Log.e("AppLog", "Error: $error on $response")
            Toast.makeText(
                activity,
                "کد وارد شده صحیح نیست، لطفا مجددا امتحان کنید.",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Both action branches log the error and show the same server_error toast.
     */
    override fun onErrorResponse(error: VolleyError?) {
        when(this.action) {
            0 -> {
                Log.e("AppLog", "Error: $error")
                Toast.makeText(activity, activity.getString(R.string.server_error), Toast.LENGTH_SHORT)
                    .show()
            }
            else -> {
                Log.e("AppLog", "Error: $error")
                Toast.makeText(activity, activity.getString(R.string.server_error), Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }
}
