/*
 * Receives JSON replies for the affirmation screen and writes the results into the Affirmation
 * activity's state before redrawing it. Action 0 handles a like toggle, and any other action loads
 * the affirmation list. A network failure on either request only logs, shows a toast and redraws,
 * leaving the state unchanged.
 */
package app.handlers

import android.util.Log
import android.view.View
import android.widget.Toast
import app.models.Affirmation2
import com.android.volley.Response
import com.android.volley.VolleyError
import com.fendatra.hemera.R
import com.fendatra.hemera.activities.Affirmation
import org.json.JSONArray
import org.json.JSONObject

class AffirmationResponseListener(private val activity: Affirmation, private val action: Int) :
    Response.Listener<JSONObject>, Response.ErrorListener{

    override fun onResponse(response: JSONObject?) {
        when(this.action){
            0 ->{
                try {
                    // Any data value other than "liked" clears the flag. A null response or a
                    // missing data key throws, which is only logged and leaves the flag as it was.
                    if (response!!.get("data") == "liked") {
                        Toast.makeText(activity, "Added to favorites", Toast.LENGTH_SHORT).show()
                        activity.selectedAffirmation.favorite = 1
                        // The selected affirmation and its list entry are both set so they stay in
                        // step.
                        activity.affirmations[activity.selectedAffirmationIndex].favorite = 1
                    } else {
                        activity.selectedAffirmation.favorite = 0
                        activity.affirmations[activity.selectedAffirmationIndex].favorite = 0
                    }
                    activity.updateAffirmationUi()
                } catch (e: Exception) {
                    Log.i("AppLog", "Error toggleAffirmationFavorite: $e")
                }
            }
            else -> {
                try {
                    val data: JSONArray = response!!.get("data") as JSONArray
                    // Items are appended to any existing list rather than replacing it. getInt
                    // makes id required, while text and favorite fall back to "" and 0.
                    for (i in 0 until data.length()) {
                        val obj = data.get(i) as JSONObject
                        val id: Int = obj.getInt("id")
                        val text: String = obj.optString("text")
                        val favorite: Int = obj.optInt("favorite")
                        val reminds = Affirmation2(id, favorite, text)
                        activity.affirmations.add(reminds)
                    }
                    // With an empty list, affirmations[0] throws, and the catch then marks the
                    // index -1.
                    activity.selectedAffirmation = activity.affirmations[0]
                    activity.selectedAffirmationIndex = 0
                    activity.affirmationLike.visibility = View.VISIBLE
                    activity.affirmationReload.visibility = View.VISIBLE
                    activity.updateAffirmationUi()
                } catch (e: Exception) {
                    Log.i("AppLog", "Error response get affirmation try-catch: $e")
                    Toast.makeText(activity, activity.getString(R.string.server_error), Toast.LENGTH_SHORT).show()
                    // Index -1 disables the pick and like branches in AffirmationClickListener
                    // until a successful load.
                    activity.selectedAffirmation.text = activity.getString(R.string.sampleAffirmation)
                    activity.selectedAffirmationIndex = -1
                    activity.updateAffirmationUi()
                }
            }
        }
    }

    override fun onErrorResponse(error: VolleyError?) {
        Log.i("AppLog", "Error listener of jsonObjectRequest getAffirmations: $error")
        Toast.makeText(activity, "خطا در ایجاد ارتباط با سرور!", Toast.LENGTH_SHORT).show()
        activity.updateAffirmationUi()
    }
}
