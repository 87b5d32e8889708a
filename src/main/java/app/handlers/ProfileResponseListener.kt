/*
 * Fills the user profile screen from a Volley JSON response. Only a response whose status is OK is
 * used, and its data object supplies the name, phone, birth date, email and gender shown in the
 * given views. A null response or a missing data object is caught and reported with a toast on the
 * profile activity. Any other status leaves the views unchanged.
 */
package app.handlers

import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import com.fendatra.hemera.R
import com.fendatra.hemera.activities.UserProfile
import com.android.volley.Response
import org.json.JSONObject

class ProfileResponseListener(
    val fullName: TextView,
    val phone: TextView,
    val firstName: EditText,
    val lastName: EditText,
    val birthDate: EditText,
    val maleButton: RadioButton,
    val avatar: ImageView,
    val femaleButton: RadioButton,
    val email: EditText,
    val profile: UserProfile
) : Response.Listener<JSONObject> {

    override fun onResponse(response: JSONObject?) {
        val json = response as JSONObject?
        try {
            // json!! throws on a null response, and the catch below turns that into the error
            // toast.
            if (json!!.optString("status") == "OK") {
                val data = json.get("data") as JSONObject
                fullName.text = data.optString("first_name") + " " + data.optString("last_name")
                phone.text = data.optString("phone")
                firstName.setText(data.optString("first_name"))
                // Unlike optString, get throws when first_name is absent, so the update stops here
                // and the fields set below keep their old values.
                Log.d("AppDebug", data.get("first_name").toString())
                lastName.setText(data.optString("last_name"))
                birthDate.setText(data.optString("birth_date"))
                // optInt defaults to 0, so a missing gender or any value other than 1 selects
                // female with the woman avatar; for example, gender 2 gives female.
                if (data.optInt("gender") == 1) {
                    maleButton.isChecked = true
                    avatar.setImageResource(R.drawable.man)
                } else {
                    femaleButton.isChecked = true
                    avatar.setImageResource(R.drawable.woman)
                }
                email.setText(data.optString("email"))
            }
        } catch (e: Exception) {
            Log.e("AppDebug", "Error: $e")
            Toast.makeText(
                profile,
                "خطا در اطلاعات دریافتی از سرور، لطفا مجددا تلاش کنید",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
