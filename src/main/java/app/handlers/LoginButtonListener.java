/*
 * Drives the two-step phone login from one button and reads the current step from the button's
 * tag. In the first step it trims the typed phone number and stores it on Login. If the number is
 * 11 characters starting with "09", it queues an SMS-code request whose success listener,
 * SmsResponseListener, moves the button to the second step. In any other step it parses the typed
 * code and stores it on Login; a value in 1000..9999 queues the login request that posts both
 * phone number and code. Invalid input in either step only shows a toast and sends nothing.
 */
package app.handlers;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fendatra.hemera.activities.Login;

import util.VolleyHolder;

public final class LoginButtonListener implements View.OnClickListener {
    public final Button button;
    public final Login login;
    public final EditText inputText;
    public final TextView titleView;
    public final TextView hintView;
    public final LoginCountdownTimer countDown;

    public LoginButtonListener(Button button, EditText inputText, TextView titleView, TextView hintView, Login login, LoginCountdownTimer countDown) {
        this.button = button;
        this.login = login;
        this.inputText = inputText;
        this.titleView = titleView;
        this.hintView = hintView;
        this.countDown = countDown;
    }

    @Override
    public final void onClick(View view) {
        Button button = this.button;
        // Any tag other than "LoginStage_1", including null, is treated as the code step.
        boolean firstStage = kotlin.jvm.internal.Intrinsics.areEqual(button.getTag(), "LoginStage_1");
        Login login = this.login;
        EditText inputText = this.inputText;
        VolleyHolder.Companion holder = VolleyHolder.Companion;

        if (firstStage) {
            String input = inputText.getText().toString();
            // Trim leading and trailing whitespace
            int end = input.length() - 1;
            int start = 0;
            boolean startFound = false;
            // start moves right over leading whitespace, then end moves left over trailing
            // whitespace. For "  0912 " start stops at 2 and end at 5, giving "0912". An empty or
            // all-blank input leaves start past end and yields the empty string.
            while (start <= end) {
                char ch = input.charAt(!startFound ? start : end);
                boolean isSpace = Character.isWhitespace(ch) || Character.isSpaceChar(ch);
                if (!startFound) {
                    if (!isSpace) {
                        startFound = true;
                        continue;
                    }
                    start++;
                    continue;
                }
                if (!isSpace) {
                    break;
                }
                end--;
            }
            login.phoneNumber = input.subSequence(start, end + 1).toString();
            // take(..., 2) is the first two characters, so "09123456789" passes while a
            // 10-character number or one starting "98" fails.
            if (login.phoneNumber.length() == 11 && kotlin.text.StringsKt.take(login.phoneNumber, 2).equals("09")) {
                SmsResponseListener smsListener = new SmsResponseListener(button, inputText, titleView, hintView, login, countDown);
                // Mode 0 gives the error handling for the SMS-code request.
                LoginResponseListener errorListener = new LoginResponseListener(login, 0);
                LoginRequest request = new LoginRequest(login, smsListener, errorListener);
                // The request is queued on the shared Volley holder; the screen changes only when
                // the response arrives.
                holder.getInstance(login).addToRequestQueue(request);
                return;
            }
            Toast.makeText(login, "\u0644\u0637\u0641\u0627 \u0634\u0645\u0627\u0631\u0647 \u062a\u0644\u0641\u0646 \u0631\u0627 \u0628\u0647 \u062f\u0631\u0633\u062a\u06cc \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f", Toast.LENGTH_SHORT).show();
            return;
        }

        int code;
        try {
            code = Integer.parseInt(inputText.getText().toString());
        } catch (NumberFormatException e) {
            // Empty or malformed input counts as an invalid code
            code = -1;
        }
        login.accessCode = code;
        // Example: "0123" parses to 123 and is rejected, as is the -1 left by unparsable input.
        if (1000 <= code && code < 10000) {
            // Modes 1 and 2 select success and failure handling for the login call.
            LoginResponseListener successListener = new LoginResponseListener(login, 1);
            LoginResponseListener errorListener = new LoginResponseListener(login, 2);
            LoginRequest request = new LoginRequest(login, successListener, errorListener);
            holder.getInstance(login).addToRequestQueue(request);
            return;
        }
        Toast.makeText(login, "\u0644\u0637\u0641\u0627 \u06a9\u062f \u0686\u0647\u0627\u0631 \u0631\u0642\u0645\u06cc \u0631\u0627 \u0628\u0647 \u062f\u0631\u0633\u062a\u06cc \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f.", Toast.LENGTH_SHORT).show();
    }
}
