/*
 * Save button handler for the profile form: it checks that first name, last name and birthday are
 * filled in and that the birthday matches a fixed date pattern, and it marks each bad field with
 * an error. Only when every check passes does it build a JSON body with id, names, birthday,
 * gender and email, swap the avatar image, and POST the body through the shared Volley queue, with
 * ResponseHandler on success and ProfileErrorCallback kind 1 on failure. validState is a shared
 * Ref.BooleanRef, so the caller that supplied it can read the outcome.
 */
package app.handlers;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.fendatra.hemera.R;
import com.fendatra.hemera.activities.UserProfile;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks.ResponseHandler;
import util.VolleyHolder;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import kotlin.jvm.internal.Ref;

public final class SaveProfileClickListener implements View.OnClickListener {

    public final EditText firstNameText;
    public final EditText lastNameText;
    public final EditText birthdayText;
    public final EditText emailText;
    public final RadioButton maleButton;
    public final ImageView avatarView;
    public final Ref.BooleanRef validState;
    public final UserProfile profile;

    public SaveProfileClickListener(Ref.BooleanRef validState, EditText firstNameText, UserProfile profile, EditText lastNameText, EditText birthdayText, RadioButton maleButton, ImageView avatarView, EditText emailText) {
        this.validState = validState;
        this.firstNameText = firstNameText;
        this.profile = profile;
        this.lastNameText = lastNameText;
        this.birthdayText = birthdayText;
        this.maleButton = maleButton;
        this.avatarView = avatarView;
        this.emailText = emailText;
    }


    @Override
    public final void onClick(View view) {
        try {

            // Reset to true on every click so an earlier failure does not block a corrected form;
            // each failed check turns it false without stopping the others, so every bad field is
            // flagged in one pass.
            validState.element = true;
            EditText edit_txt_first_name = firstNameText;

            if (edit_txt_first_name.getText().length() == 0) {
                edit_txt_first_name.setError(profile.getString(R.string.err_firstname));
                validState.element = false;
            }
            EditText edit_txt_last_name = lastNameText;

            if (edit_txt_last_name.getText().length() == 0) {
                edit_txt_last_name.setError(profile.getString(R.string.err_lastname));
                validState.element = false;
            }
            EditText edit_txt_birthday = birthdayText;

            if (edit_txt_birthday.getText().length() == 0) {
                edit_txt_birthday.setError(profile.getString(R.string.err_birthday));
                validState.element = false;
            } else {
                String pDate = edit_txt_birthday.getText().toString();
                // Accepts a year from 1300 to 1499, a two-digit month from 01 to 12 and a day from
                // 01 to 31, for example "1375/07/15". "1375/7/15" fails for its single-digit
                // month, and the day is not checked against the month, so "1375/02/31" passes.
                Pattern pattern = Pattern.compile("1[34]\\d{2}/(0[1-9]|1[0-2])/(0[1-9]|[12][0-9]|3[01])");
                if (!pattern.matcher(pDate).matches()) {
                    edit_txt_birthday.setError(profile.getString(R.string.err_birthday));
                    validState.element = false;
                }
            }
            if (validState.element) {
                JSONObject body = new JSONObject();
                body.put("id", profile.userId);
                body.put("first_name", edit_txt_first_name.getText());
                body.put("last_name", edit_txt_last_name.getText());
                body.put("birthday", edit_txt_birthday.getText());
                RadioButton maleButton = this.maleButton;
                ImageView avatarView = this.avatarView;
                // Gender is 1 when the male button is checked and 2 otherwise; the avatar changes
                // on the device before any server reply arrives.
                if (maleButton.isChecked()) {
                    body.put("gender", 1);
                    avatarView.setImageResource(R.drawable.man);
                } else {
                    body.put("gender", 2);
                    avatarView.setImageResource(R.drawable.woman);
                }
                body.put("email", emailText.getText());
                VolleyHolder.Companion.getInstance(profile).addToRequestQueue(new JsonObjectRequest(Request.Method.POST, "https://www.app-server.example/hemera/api/v1/login/save_user_info.php?token=YOUR_API_TOKEN", body, new ResponseHandler(body, profile), new ProfileErrorCallback(profile, 1)));
            }
            return;
        } catch (JSONException e) {
            // JSONObject.put declares the checked JSONException, so it is rethrown unchecked to
            // keep onClick's listener signature.
            throw sneakyThrow(e);
        }
    }

    // Rethrows the checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
