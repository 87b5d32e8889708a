package com.fendatra.hemera.activities;

import androidx.activity.EdgeToEdge;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.handlers.LoginButtonListener;
import app.handlers.LoginCountdownTimer;
import app.handlers.MultiListener;

import com.fendatra.hemera.R;

import androidx.appcompat.app.AppCompatActivity;

import java.time.format.DateTimeFormatter;

import util.StringUtils;

import androidx.core.view.ViewCompat;

/**
 * Entry screen for a phone number; a click on the OK button hands all four views, this activity
 * and the shared countdown timer to LoginButtonListener.
 */
public final class Login extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    public String phoneNumber = "";
    public int accessCode = -1;

    /*
     *
     * Sets up the login screen:
     * - Sets the content view to the Login layout (`activity_login.xml`).
     * - Locks the current screen orientation (`setRequestedOrientation(14)`).
     * - Applies a window insets listener to the root view.
     * - Initializes UI components: caption text, phone number input field,
     *   login button, and countdown timer display.
     * - Creates a `LoginCountdownTimer` that shows the remaining time in the timer view.
     * - Sets the click listener of the login button.
     *
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_login);
        // 14 is the value of SCREEN_ORIENTATION_LOCKED, so the screen keeps whatever orientation
        // it opened in.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED); // Lock the current screen orientation
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new MultiListener(5));

        final TextView tvCaption = (TextView) findViewById(R.id.tvLoginCaption);
        final EditText etPhoneNumber = (EditText) findViewById(R.id.etPhoneNumber);
        final Button btnLoginOK = (Button) findViewById(R.id.btnLoginOK);
        final TextView tvLoginTimer = (TextView) findViewById(R.id.tvLoginTimer);
        final DateTimeFormatter askFormatter = StringUtils.timerFormatter();

        // Built once here and shared with the button listener, so every click drives the same
        // timer rather than starting a new one.
        LoginCountdownTimer loginCounter = new LoginCountdownTimer(this, tvLoginTimer, askFormatter);

        // Puts the cursor in the phone field so the user can type at once.
        etPhoneNumber.requestFocus();

        btnLoginOK.setOnClickListener(new LoginButtonListener(btnLoginOK, etPhoneNumber, tvCaption, tvLoginTimer, this, loginCounter));
    }

}
