package app.handlers;

import com.fendatra.hemera.activities.Login;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * String POST request for both login steps; stage chooses which parameters are sent.
 */
public final class LoginRequest extends a3.m_2 {
    public final Object lock = new Object();
    public final a3.p_2 listener;
    public int stage;
    public Login login;

    // Asks the server to send a login code to the phone number
    public LoginRequest(Login login, SmsResponseListener smsListener, LoginResponseListener errorListener) {
        this("https://api.example/hemera/api/v1/login/ask_login_code.php?token=API_TOKEN", smsListener, errorListener);
        // Stage 1 is the code request; stage 0 is the login with the code.
        stage = 1;
        this.login = login;
    }

    // Logs in with the phone number and the received access code
    public LoginRequest(Login login, LoginResponseListener successListener, LoginResponseListener errorListener) {
        this("https://api.example/hemera/api/v1/login/login.php?token=API_TOKEN", successListener, errorListener);
        stage = 0;
        this.login = login;
    }

    public LoginRequest(String url, a3.p_2 listener, a3.o_2 errorListener) {
        super(1, url, errorListener);
        this.listener = listener;
    }

    // POST parameters; stage 0 also sends the access code
    @Override
    public final Map g() {
        switch (stage) {
            case 0 :
                Map<String, String> params = new HashMap<>();
                params.put("phone_number", login.phoneNumber);
                // selectedIndex holds the code typed by the user, sent as its decimal text.
                params.put("access_code", String.valueOf(login.selectedIndex));
                return params;
            default:
                Map<String, String> params1 = new HashMap<>();
                params1.put("phone_number", login.phoneNumber);
                return params1;
        }

    }

    @Override
    public final void b(Object response) {
        String response1 = (String) response;
        a3.p_2 listener;
        // The listener is read under the lock, and a null listener drops the response.
        synchronized (lock) {
            listener = this.listener;
        }
        if (listener != null) {
            listener.b(response1);
        }
    }

    @Override
    public final a3.j_2 k(a3.j_2 response) {
        byte[] data = (byte[]) response.b;
        String parsed;
        try {
            // Decodes using the charset from the response headers, falling back to ISO-8859-1; an
            // unsupported charset falls back to the platform default.
            parsed = new String(data, y.c_2.T((Map) response.c, "ISO-8859-1"));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(data);
        }
        a3.b_2 cache = y.c_2.S(response);
        return new a3.j_2(parsed, cache);
    }
}
