/*
 * Handles the server's reply to the SMS-code request sent by LoginButtonListener. Only a body
 * equal to "OK" moves the login screen to the code step. In that case the button tag becomes
 * "LoginStage_2", the prompt and button text change, the input is cleared and switched to numbers,
 * the resend view appears and the one-minute countdown starts. Any other body is only logged and
 * leaves the screen in the phone step.
 */
package app.handlers;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.fendatra.hemera.R;
import com.fendatra.hemera.activities.Login;

public final class SmsResponseListener implements Response.Listener<String> {
    public final Button button;
    public final TextView messageView;
    public final Login login;
    public final EditText input;
    public final TextView resendView;
    public final LoginCountdownTimer countDown;

    public SmsResponseListener(Button button, EditText input, TextView messageView, TextView resendView, Login login, LoginCountdownTimer countDown) {
        this.button = button;
        this.messageView = messageView;
        this.login = login;
        this.input = input;
        this.resendView = resendView;
        this.countDown = countDown;
    }

    @Override
    public final void onResponse(String response) {
        Button button = this.button;
        TextView messageView = this.messageView;
        Context login = this.login;
        EditText input = this.input;
        View resendView = this.resendView;
        CountDownTimer countDown = this.countDown;
        String response1 = (String) response;
        Log.i("AppLog", response1);

        try {
            // The comparison is exact, so "OK" followed by a newline or spaces counts as a
            // failure.
            if (kotlin.jvm.internal.Intrinsics.areEqual(response1.toString(), "OK")) {
                // LoginButtonListener checks this tag on the next click and takes the code branch.
                button.setTag("LoginStage_2");
                messageView.setText(login.getString(R.string.input_sms_code));
                input.getText().clear();
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                button.setText(login.getString(R.string.save));
                input.requestFocus();
                resendView.setVisibility(View.VISIBLE);
                // The countdown therefore starts only after a successful request.
                countDown.start();
            }
        } catch (Exception e) {
            Log.e("AppLog", "Error: " + e);
            Toast.makeText(login, "\u062e\u0637\u0627 \u062f\u0631 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062f\u0631\u06cc\u0627\u0641\u062a\u06cc \u0627\u0632 \u0633\u0631\u0648\u0631\u060c \u0644\u0637\u0641\u0627 \u0645\u062c\u062f\u062f\u0627 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f", Toast.LENGTH_SHORT).show();
        }
    }
}
