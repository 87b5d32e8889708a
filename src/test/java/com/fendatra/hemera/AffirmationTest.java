/*
 * Runs the affirmation screen against a local Backend, as a guest and logged in: loading and
 * cycling affirmations, a like that lasts across reopening, the sample-text fallback on a bad
 * answer or no server, the camera permission flow, and the counter with its start/stop mode.
 * Network and camera results arrive asynchronously, so the test waits on the state they leave.
 */
package com.fendatra.hemera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import com.fendatra.hemera.activities.Affirmation;
import com.fendatra.hemera.activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public class AffirmationTest extends AppTestBase {
    /**
     * The three affirmation texts the backend serves, in the order the screen indexes them.
     */
    private static final List<String> TEXTS = List.of("من شایسته آرامش و شادی هستم.",
            "هر روز قوی‌تر و آرام‌تر می‌شوم.", "به توانایی‌های خودم اعتماد دارم.");

    /**
     * Granting the camera first keeps the screen from asking; the camera tests pass false to see
     * the request.
     */
    private static Affirmation openAffirmation(boolean cameraAllowed) {
        Application app = RuntimeEnvironment.getApplication();
        if (cameraAllowed) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        }
        MainActivity main = start();
        main.findViewById(R.id.card_03).performClick();
        return opened(main, Affirmation.class);
    }

    private static String shown(Affirmation affirmation) {
        return ((TextView) affirmation.findViewById(R.id.affirmationTextview)).getText().toString();
    }

    @Test
    public void guestSeesTheFirstAffirmationAndReloadPicksFromTheList() throws Exception {
        Affirmation affirmation = openAffirmation(true);
        // A guest's user id is the string -1.
        assertEquals("-1", affirmation.userId);
        waitFor(() -> affirmation.affirmations.size() == 3);
        assertEquals(TEXTS.get(0), shown(affirmation));
        assertEquals(View.VISIBLE, affirmation.findViewById(R.id.AffirmationLikeImageView).getVisibility());
        assertEquals(View.VISIBLE, affirmation.findViewById(R.id.AffirmationReloadImageView).getVisibility());
        // Reload may land on any index; the shown text must match whichever one
        // selectedAffirmationIndex names.
        for (int i = 0; i < 5; i++) {
            affirmation.findViewById(R.id.AffirmationReloadImageView).performClick();
            assertEquals(TEXTS.get(affirmation.selectedAffirmationIndex), shown(affirmation));
        }
        affirmation.findViewById(R.id.AffirmationLikeImageView).performClick();
        // A guest's like only toasts login_first2.
        assertEquals(affirmation.getString(R.string.login_first2), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likeTogglesOnTheBackend() throws Exception {
        logIn();
        Affirmation affirmation = openAffirmation(true);
        waitFor(() -> affirmation.affirmations.size() == 3);
        View like = affirmation.findViewById(R.id.AffirmationLikeImageView);
        like.performClick();
        // The icon's tag turns to liked only once the backend has answered.
        waitFor(() -> "liked".equals(like.getTag()));
        assertEquals(R.drawable.favorite_24dp_red, shadowOf(((android.widget.ImageView) like).getDrawable()).getCreatedFromResId());
        Affirmation reopened = openAffirmation(true);
        waitFor(() -> reopened.affirmations.size() == 3);
        // A fresh screen reads favorite 1, so the like was stored on the backend, not just on the
        // view.
        assertEquals(1, reopened.selectedAffirmation.favorite);
        // Tapping the first screen's icon again unlikes it; its tag becomes the string null and
        // the outline icon returns.
        like.performClick();
        waitFor(() -> "null".equals(like.getTag()));
        assertEquals(R.drawable.favorite_24dp_outline, shadowOf(((android.widget.ImageView) like).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void badAnswerOrNetworkErrorKeepsTheSampleText() throws Exception {
        Path noAffirmations = Files.createTempFile("data", ".txt");
        // One tab-separated wisdom row and no affirmation rows; the screen treats the backend's
        // answer on this file as a server error.
        Files.writeString(noAffirmations, "wisdom\tمتن\tنویسنده\tمرجع\n");
        // Swaps the shared backend for one on port 0, read back through port(), and points
        // requests at it through the system property that VolleyHolder reads.
        backend.stop();
        backend = new Backend(0, noAffirmations);
        System.setProperty("hemera.backend", "http://127.0.0.1:" + backend.port());
        Affirmation affirmation = openAffirmation(true);
        waitFor(() -> affirmation.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(affirmation.getString(R.string.sampleAffirmation), shown(affirmation));
        // Nothing was loaded, so the index stays at -1.
        assertEquals(-1, affirmation.selectedAffirmationIndex);

        // With no server the connection fails: the screen shows a different toast than the server
        // error, keeps the sample text and hides the reload control.
        backend.stop();
        Affirmation offline = openAffirmation(true);
        waitFor(() -> "خطا در ایجاد ارتباط با سرور!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(offline.getString(R.string.sampleAffirmation), shown(offline));
        assertEquals(View.GONE, offline.findViewById(R.id.AffirmationReloadImageView).getVisibility());
    }

    @Test
    public void cameraAsksForPermissionThenShowsTheFrontPreview() throws Exception {
        Affirmation affirmation = openAffirmation(false);
        // Without the grant, the screen requests CAMERA on opening and the preview stays IDLE.
        assertEquals(Manifest.permission.CAMERA, shadowOf(affirmation).getLastRequestedPermission().requestedPermissions[0]);
        PreviewView preview = affirmation.findViewById(R.id.myCamera);
        assertEquals(PreviewView.StreamState.IDLE, preview.getPreviewStreamState().getValue());

        shadowOf(affirmation.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Grants the permission in the shadow first so later checks pass, then feeds the result
        // for request code 10 straight to the callback.
        affirmation.onRequestPermissionsResult(10, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // STREAMING shows the front preview was bound.
        waitFor(() -> preview.getPreviewStreamState().getValue() == PreviewView.StreamState.STREAMING);
    }

    @Test
    public void refusedCameraClosesTheScreen() {
        Affirmation affirmation = openAffirmation(false);
        // A denial toasts and finishes the screen.
        affirmation.onRequestPermissionsResult(10, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permissions not granted", ShadowToast.getTextOfLatestToast());
        assertTrue(affirmation.isFinishing());
    }

    @Test
    public void chronometerAndCounter() {
        Affirmation affirmation = openAffirmation(true);
        Button startStop = affirmation.findViewById(R.id.startStopButton);
        TextView counter = affirmation.findViewById(R.id.counterTextView);
        affirmation.findViewById(R.id.counterButton).performClick();
        assertEquals("1", counter.getText().toString());
        // One counter tap counts 1 and vibrates for 100 ms.
        assertEquals(100, shadowOf((Vibrator) affirmation.getSystemService(Vibrator.class)).getMilliseconds());

        // Starting a recording sets isRecording, relabels the button to stop and resets the
        // counter to 0.
        startStop.performClick();
        assertTrue(affirmation.isRecording);
        assertEquals(affirmation.getString(R.string.stop), startStop.getText().toString());
        assertEquals("0", counter.getText().toString());
        affirmation.findViewById(R.id.counterButton).performClick();
        affirmation.findViewById(R.id.counterButton).performClick();
        assertEquals("2", counter.getText().toString());
        // Stopping relabels the button but keeps the count of 2.
        startStop.performClick();
        assertEquals(affirmation.getString(R.string.start), startStop.getText().toString());
        assertEquals("2", counter.getText().toString());
    }
}
