/*
 * Handles the affirmation screen's buttons by reading and writing the Affirmation activity's
 * public fields directly. Action 0 picks a random affirmation, 1 sends a like request for the
 * selected one, 2 starts or stops a counting session on the chronometer, and any other value
 * counts one tap with a short vibration. The selection branches need a loaded list and a
 * selectedAffirmationIndex other than -1, which AffirmationResponseListener sets when loading
 * fails. The like reply goes to AffirmationResponseListener with action 0.
 */
package app.handlers

import android.content.Context
import android.os.SystemClock
import android.os.Vibrator
import android.view.View
import android.widget.Toast
import androidx.core.content.edit
import util.VolleyHolder
import app.data.AppPrefs.prefs
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.fendatra.hemera.R
import com.fendatra.hemera.activities.Affirmation

class AffirmationClickListener(private val activity: Affirmation, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(this.action) {
            0 ->{
                if (
                    activity.affirmations.isNotEmpty() &&
                    activity.selectedAffirmationIndex != -1
                ) {
                    // random() may pick the current item again. indexOf returns the first entry
                    // equal to the pick, so equal duplicates resolve to the earliest index.
                    activity.selectedAffirmation = activity.affirmations.random()
                    activity.selectedAffirmationIndex =
                        activity.affirmations.indexOf(activity.selectedAffirmation)
                    activity.updateAffirmationUi()
                }
            }
            1 -> {
                // Liking needs the logged_in flag that LoginResponseListener writes on success;
                // without it only a toast is shown.
                if (prefs.getBoolean("logged_in", false)) {
                    if (
                        activity.affirmations.isNotEmpty() &&
                        activity.selectedAffirmationIndex != -1
                    ) {
                        // The user and affirmation ids are placed in the query string without
                        // encoding.
                        val apiUrl = "https://www.service.example/hemera/api/v1/affirmation/affirmation_like.php?token=YOUR_API_TOKEN&user_id=${activity.userId}&affirmation_id=${activity.selectedAffirmation.id}"
                        val routineRequest = JsonObjectRequest(
                            Request.Method.GET,
                            apiUrl,
                            null,
                            AffirmationResponseListener(activity,0),
                            MultiListener(2)
                        )
                        // The request goes on the shared queue; failures are passed to
                        // MultiListener with code 2.
                        VolleyHolder.getInstance(activity).addToRequestQueue(routineRequest)
                    }
                } else {
                    Toast.makeText(activity, activity.getString(R.string.login_first2), Toast.LENGTH_SHORT).show()
                }
            }
            2 -> {
                if (activity.isRecording) {
                    activity.chronometer.stop()
                    activity.isRecording = false
                    activity.startStopButton.text = activity.getString(R.string.start)
                } else {
                    // Setting base to the current elapsedRealtime makes the display start from
                    // zero, and the tap count is also reset on every start.
                    activity.chronometer.base = SystemClock.elapsedRealtime()
                    activity.chronometer.start()
                    activity.isRecording = true
                    activity.startStopButton.text = activity.getString(R.string.stop)
                    activity.recordCount = 0
                    activity.counterTextView.text = activity.recordCount.toString()
                }
            }
            else -> {
                // vibrate(100) buzzes for 100 ms and is skipped on devices without a vibrator. The
                // count rises whether or not a session is running.
                val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                if (vibrator.hasVibrator()) {
                    vibrator.vibrate(100)
                }
                activity.recordCount++
                activity.counterTextView.text = activity.recordCount.toString()
            }
        }
    }
}
