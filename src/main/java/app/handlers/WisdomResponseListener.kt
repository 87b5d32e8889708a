/*
 * Acts as both the Volley success listener and the error listener for a wisdom request. On an OK
 * response it updates the text, author and reference and sets the activity's loading flag. Every
 * outcome, failures included, ends by passing the activity's current wisdomText to
 * WisdomStore.storeWisdom and hiding the progress bar.
 */
package app.handlers

import android.util.Log
import android.view.View
import android.widget.Toast
import com.fendatra.hemera.R
import com.fendatra.hemera.activities.Wisdom
import com.android.volley.Response
import com.android.volley.VolleyError
import org.json.JSONObject
import util.WisdomStore

class WisdomResponseListener(
    val activity: Wisdom,
    val loader: WisdomStore
) : Response.Listener<JSONObject>, Response.ErrorListener {

    override fun onResponse(response: JSONObject?) {
        val json = response as JSONObject?
        try {
            // A missing status makes get throw and a null response makes json!! throw, and both
            // land in the catch. Any other status skips the update without a toast.
            if (json!!.get("status") == "OK") {
                val data = json.get("data") as JSONObject
                val text = data.optString("text")
                // An empty text keeps the previous wisdomText, which the finally block then stores
                // again.
                if (text.isNotEmpty()) activity.wisdomText = text
                activity.tvAuthor.text = data.optString("author")
                activity.tvReference.text = data.optString("reference")
                activity.loading = true
            }
        } catch (e: Exception) {
            Toast.makeText(
                activity,
                activity.getString(R.string.server_error),
                Toast.LENGTH_SHORT
            ).show()
            Log.e("AppDebug", "Error response get wisdom try-catch: $e")
        } finally {
            // Runs after a success, a caught failure or a non-OK status alike.
            WisdomStore.storeWisdom(loader, activity.wisdomText)
            activity.pbWisdomLoad.visibility = View.GONE
        }
    }

    override fun onErrorResponse(error: VolleyError?) {
        Toast.makeText(
            activity,
            activity.getString(R.string.server_error),
            Toast.LENGTH_SHORT
        ).show()
        Log.e("AppDebug", "Error listener of jsonObjectRequest getAffirmations: $error")
        WisdomStore.storeWisdom(loader, activity.wisdomText)
        activity.pbWisdomLoad.visibility = View.GONE
    }
}
