/*
 * Drives the two-stage login screen against the backend. In the first stage a phone number asks
 * the backend for a code, and in the second stage that code logs the user in. The button's tag
 * names the current stage, and the backend's codes map shows which phones were sent a code. The
 * tests cover the countdown, locally refused input, a wrong code and an unreachable backend.
 */
package com.fendatra.hemera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.data.AppPrefs;

import com.fendatra.hemera.activities.Login;
import com.fendatra.hemera.activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LoginTest extends AppTestBase {
    /**
     * These three fields are set by openLogin, which must run before askCode or any use of them.
     */
    private Login login;
    private Button ok;
    private EditText input;

    private void openLogin() {
        MainActivity main = start();
        clickMenu(main, R.id.signIn);
        login = opened(main, Login.class);
        ok = login.findViewById(R.id.btnLoginOK);
        input = login.findViewById(R.id.etPhoneNumber);
    }

    private void askCode() throws InterruptedException {
        input.setText(PHONE);
        ok.performClick();
        // The stage changes only after the backend answers, so the test polls the tag instead of
        // checking it right after the click.
        waitFor(() -> "LoginStage_2".equals(ok.getTag()));
    }

    @Test
    public void phoneStageAsksForCodeAndCountsDown() throws Exception {
        openLogin();
        askCode();
        // The code is four digits without a leading zero, so it runs from 1000 to 9999.
        assertTrue(backend.codes.get(PHONE).matches("[1-9]\\d{3}"));
        assertEquals(login.getString(R.string.input_sms_code), ((TextView) login.findViewById(R.id.tvLoginCaption)).getText().toString());
        assertEquals(InputType.TYPE_CLASS_NUMBER, input.getInputType());
        assertEquals(login.getString(R.string.save), ok.getText().toString());
        TextView timer = login.findViewById(R.id.tvLoginTimer);
        assertEquals(View.VISIBLE, timer.getVisibility());
        // The countdown starts at one minute in m:ss form. Advancing the main looper's clock by
        // one second turns it into "0:59".
        assertEquals("1:00", timer.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0:59", timer.getText().toString());
    }

    @Test
    public void codeStageLogsInAndClosesThenWelcomesBack() throws Exception {
        logIn();
        assertTrue(AppPrefs.prefs.getBoolean("logged_in", false));
        assertEquals("1", AppPrefs.prefs.getString("user_id", null));
        assertEquals("حساب کاربری شما با موفقیت ایجاد شد", ShadowToast.getTextOfLatestToast());
        // Only logged_in is removed and user_id is kept, so the second logIn goes through the same
        // phone again. The test expects the returning-user toast and the same user id "1".
        AppPrefs.prefs.edit().remove("logged_in").apply();
        logIn();
        assertEquals("کاربر عزیز به برنامه خوش آمدید", ShadowToast.getTextOfLatestToast());
        assertEquals("1", AppPrefs.prefs.getString("user_id", null));
    }

    @Test
    public void badPhoneNumberAsksNoCode() {
        openLogin();
        // One number is a digit short and the other starts with a wrong digit. Both are refused
        // before any request is sent, which is why the toast is checked at once and the codes map
        // stays empty.
        for (String phone : new String[]{"0912123456", "19121234567"}) {
            input.setText(phone);
            ok.performClick();
            assertEquals("لطفا شماره تلفن را به درستی وارد نمایید", ShadowToast.getTextOfLatestToast());
        }
        assertEquals("LoginStage_1", ok.getTag());
        assertTrue(backend.codes.isEmpty());
    }

    @Test
    public void wrongOrShortCodeDoesNotLogIn() throws Exception {
        openLogin();
        askCode();
        // Three digits are refused locally, with no backend round trip.
        input.setText("999");
        ok.performClick();
        assertEquals("لطفا کد چهار رقمی را به درستی وارد نمایید.", ShadowToast.getTextOfLatestToast());
        // This picks a four-digit code that differs from the one issued: "1001" if the issued code
        // is "1000", otherwise "1000".
        String wrong = backend.codes.get(PHONE).equals("1000") ? "1001" : "1000";
        input.setText(wrong);
        ok.performClick();
        waitFor(() -> "کد وارد شده صحیح نیست، لطفا مجددا امتحان کنید.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppPrefs.prefs.getBoolean("logged_in", false));
        assertFalse(login.isFinishing());
    }

    @Test
    public void backendDownShowsServerError() throws Exception {
        openLogin();
        // The backend is stopped before the first click, so the code request fails and the stage
        // tag stays at LoginStage_1.
        backend.stop();
        input.setText(PHONE);
        ok.performClick();
        waitFor(() -> login.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("LoginStage_1", ok.getTag());
    }
}
