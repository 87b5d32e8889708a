/*
 * Implements several unrelated listener interfaces in one class, and the int kind fixed at
 * construction selects the behavior inside each callback. Window insets pad the view by the system
 * bar insets. Volley success and error callbacks only log. apply returns its input, the camera
 * provider's shared instance or null. Surface requests get a new Surface backed by a
 * SurfaceTexture. Which callback runs depends on the interface the object is registered as; which
 * branch runs depends on the kind passed in.
 */
package app.handlers;

import a.i0_2;

import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import androidx.arch.core.util.Function;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import z3.z_2;

public final class MultiListener implements OnApplyWindowInsetsListener, Response.ErrorListener, Response.Listener<JSONObject>, Function<Object, Object>, Preview.SurfaceProvider, x2.k_2, z_2 {
    /**
     * Read by every switch below; a kind not named in a switch takes that switch's default branch.
     */
    public final int kind;

    public MultiListener(i0_2 listener) {
        // This constructor fixes kind at 19, so apply returns ProcessCameraProvider.sAppInstance.
        kind = 19;
    }

    public MultiListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void a(x2.j_2 callback, x2.l_2 event) {
        // Kinds 24 to 27 each call a different method of callback, the first three passing event;
        // every other kind calls c().
        switch (kind) {
            case 24:
                callback.a(event);
                break;
            case 25:
                callback.d(event);
                break;
            case 26:
                callback.f(event);
                break;
            case 27:
                callback.b();
                break;
            default:
                callback.c();
                break;
        }
    }

    @Override
    public Object apply(Object input) {
        switch (kind) {
            // Kind 15 acts as an identity function.
            case 15:
                return input;
            case 19:
                // Kind 19 returns the static shared instance field of ProcessCameraProvider.
                return ProcessCameraProvider.sAppInstance;
            default:
                return null;
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        // Both branches only log the JSON response.
        switch (kind) {
            case 7:
                Log.i("AppLog", "Response: " + response);
                break;
            default:
                Log.i("AppLog", "Response: " + response);
                break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError response) {
        // Kind 2 logs under a label naming the affirmation-favorite toggle; the others use a plain
        // "Error" label.
        switch (kind) {
            case 2:
                Log.i("AppLog", "Error toggleAffirmationFavorite: " + response);
                break;
            case 8:
                Log.i("AppLog", "Error: " + response);
                break;
            default:
                Log.i("AppLog", "Error: " + response);
                break;
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Every kind applies the same padding, taken from the system bars' insets, and returns
        // the insets unconsumed.
        switch (kind) {
            case 0:
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                break;
            case 1:
                systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                break;
            case 3:
                systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                break;
            case 4:
                systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                break;
            case 5:
                systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                break;
            case 6:
                systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                break;
            case 9:
                systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                break;
            case 12:
                systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                break;
            case 13:
                systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                break;
            default:
                systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                break;
        }
        return insets;
    }

    @Override
    public void onSurfaceRequested(SurfaceRequest result) {
        // The texture is sized to the resolution the camera asks for, detached from the GL context
        // and wrapped in a Surface for the camera to draw into.
        SurfaceTexture time = new SurfaceTexture(0);
        time.setDefaultBufferSize(result.getResolution().getWidth(), result.getResolution().getHeight());
        time.detachFromGLContext();
        Surface view = new Surface(time);
        // Runnable::run runs the result callback directly on whichever thread reports it;
        // SurfaceReleaseListener receives both the Surface and the texture for when the camera is
        // done with them.
        result.provideSurface(view, Runnable::run, new SurfaceReleaseListener(view, time));
    }
}
