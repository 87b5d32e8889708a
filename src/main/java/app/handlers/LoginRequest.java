/*
 * Volley POST request for the two server calls of the login flow; the stage field picks the form
 * parameters. Stage 1 asks for an SMS code and posts only the phone number; stage 0 logs in and
 * also posts the access code. Both stages read their values from Login when Volley builds the
 * body, not when the request is created. The response body is decoded to a string and passed to
 * the listener given at construction, while errors go to the error listener held by the Request
 * base class.
 */
package app.handlers;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fendatra.hemera.activities.Login;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class LoginRequest extends Request<String> {
    /**
     * Guards the read of listener in deliverResponse.
     */
    public final Object lock = new Object();
    public final Response.Listener<String> listener;
    /**
     * 0 for the login call and 1 for the SMS-code call; getParams switches on it.
     */
    public int stage;
    public Login login;

    // Asks the server to send a login code to the phone number
    public LoginRequest(Login login, SmsResponseListener smsListener, LoginResponseListener errorListener) {
        this("https://api.example/hemera/api/v1/login/ask_login_code.php?token=API_TOKEN", smsListener, errorListener);
        stage = 1;
        this.login = login;
    }

    // Logs in with the phone number and the received access code
    public LoginRequest(Login login, LoginResponseListener successListener, LoginResponseListener errorListener) {
        this("https://api.example/hemera/api/v1/login/login.php?token=API_TOKEN", successListener, errorListener);
        stage = 0;
        this.login = login;
    }

    public LoginRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
    }

    // POST parameters; stage 0 also sends the access code
    @Override
    public final Map<String, String> getParams() {
        switch (stage) {
            case 0 :
                Map<String, String> params = new HashMap<>();
                params.put("phone_number", login.phoneNumber);
                // accessCode holds the code typed by the user, sent as its decimal text.
                params.put("access_code", String.valueOf(login.accessCode));
                return params;
            default:
                Map<String, String> params1 = new HashMap<>();
                params1.put("phone_number", login.phoneNumber);
                return params1;
        }

    }

    @Override
    public final void deliverResponse(String response) {
        Response.Listener<String> listener;
        synchronized (lock) {
            listener = this.listener;
        }
        // When no listener was given, the response is dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public final Response<String> parseNetworkResponse(NetworkResponse response) {
        byte[] data = response.data;
        String parsed;
        try {
            // Uses the charset from the Content-Type header and falls back to ISO-8859-1 when none
            // is given; an unsupported charset name falls back to the platform default.
            parsed = new String(data, HttpHeaderParser.parseCharset(response.headers, "ISO-8859-1"));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(data);
        }
        // Builds the cache entry from the response headers so Volley can apply its caching rules.
        Cache.Entry cache = HttpHeaderParser.parseCacheHeaders(response);
        return Response.success(parsed, cache);
    }
}
