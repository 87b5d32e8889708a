/*
 * Shows the signed-in user's profile: the constructor reads the stored user id, onCreate sends it
 * to the server, and the reply fills the name, phone, form fields, gender buttons and avatar. The
 * same form fields go to the save listener, so an edit changes whatever the reply last wrote
 * there. A separate view logs the user out.
 */
package com.fendatra.hemera.activities;

import androidx.activity.EdgeToEdge;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import com.fendatra.hemera.R;

import app.handlers.LinkClickListener;
import app.handlers.MultiListener;
import app.handlers.ProfileErrorCallback;
import app.handlers.ProfileResponseListener;
import app.handlers.SaveProfileClickListener;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Ref;

import app.data.AppPrefs;

import util.VolleyHolder;

import androidx.core.view.ViewCompat;

public final class UserProfile extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Read once, at construction, so a user_id stored later is not seen by this instance.
     */
    public final String userId;

    public UserProfile() {
        super();
        // AppPrefs.prefs must already be assigned, as MainActivity's onCreate does, or this line
        // fails before onCreate runs.
        userId = AppPrefs.prefs.getString("user_id", null);
    }

    /*
     *
     * Initializes the UserProfile activity:
     * - Sets up the layout
     * - Locks the current screen orientation
     * - Applies a window insets listener to the root view
     * - Initializes UI components (EditTexts, Buttons, RadioButtons, TextViews)
     * - Sends a request to fetch user data from the server
     * - Sets the click listeners of the save and logout views
     *
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_user_profile);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED); // Lock the current screen orientation
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new MultiListener(13));

        final TextView tvUserName = (TextView) findViewById(R.id.tvUserName);
        final TextView tvUserPhone = (TextView) findViewById(R.id.tvUserPhone);
        final TextView tvLogOut = (TextView) findViewById(R.id.tvLogOut);

        final EditText etFirstName = (EditText) findViewById(R.id.etFirstName);
        final EditText etLastName = (EditText) findViewById(R.id.etLastName);
        final EditText etBirthday = (EditText) findViewById(R.id.etBirthday);
        final EditText etEmail = (EditText) findViewById(R.id.etEmail);
        final Button btnSaveUserInfo = (Button) findViewById(R.id.btnSaveUserInfo);
        final RadioButton rbMale = (RadioButton) findViewById(R.id.rbMale);
        final RadioButton rbFemale = (RadioButton) findViewById(R.id.rbFemale);
        final ImageView ivAvatar = (ImageView) findViewById(R.id.ivAvatar);

        // Starts false; the save listener is the only code here that holds it.
        Ref.BooleanRef validState = new Ref.BooleanRef();
        // Calling server.
        String url = "https://www.backend.example/hemera/api/v1/login/user_info.php?token=YOUR_API_TOKEN&user_id=" + userId;

        // The body is null, so the user id travels only in the query string; string concatenation
        // writes a missing id as the text null.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url,
                null, new ProfileResponseListener(tvUserName, tvUserPhone, etFirstName, etLastName, etBirthday, rbMale, ivAvatar, rbFemale, etEmail, this), new ProfileErrorCallback(this, 0)
        );
        // Volley delivers the reply later on the main thread; until then the form shows the
        // layout's defaults.
        VolleyHolder.Companion.getInstance(this).addToRequestQueue(request);

        // Gets the same views the response listener fills, so saving sends whatever is currently
        // in them.
        btnSaveUserInfo.setOnClickListener(new SaveProfileClickListener(validState, etFirstName, this, etLastName, etBirthday, rbMale, ivAvatar, etEmail));
        tvLogOut.setOnClickListener(new LinkClickListener(2, this));
    }

}
