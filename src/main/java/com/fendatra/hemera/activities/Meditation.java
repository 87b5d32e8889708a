package com.fendatra.hemera.activities;

import androidx.activity.EdgeToEdge;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.handlers.ActionClickListener;
import app.handlers.ClickHandler;
import app.handlers.MultiListener;
import app.handlers.PreparedListener;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import com.fendatra.hemera.R;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Ref;

import org.json.JSONObject;

import playback.PlaybackRunnable;

import app.data.AppPrefs;

import util.VolleyHolder;

import androidx.core.view.ViewCompat;

/**
 * Streams a single audio file; the player is set up in onCreate, paused in onStop and released in
 * onDestroy.
 */
public final class Meditation extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    public MediaPlayer mediaPlayer;
    /**
     * Bound to the main looper so queued updates run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /*
     *
     * Sets up the meditation screen:
     * - Sets the content view to the Meditation layout (`activity_meditation.xml`).
     * - Locks the current screen orientation (`setRequestedOrientation(14)`).
     * - Applies a window insets listener to the root view.
     * - Initializes a `MediaPlayer` instance to handle audio playback, and sets up:
     *      • An `OnPreparedListener`.
     *      • The audio URL.
     *      • Asynchronous preparation of the media player.
     * - Connects the UI components (play/pause buttons, progress bar, chronometer)
     *   and sets the click listeners of the play and pause buttons.
     *
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            EdgeToEdge.enable(this);
            setContentView(R.layout.activity_meditation);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED); // Lock the current screen orientation
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new MultiListener(9));

            // Starts as true, so the first play sends the meditation log.
            final Ref.BooleanRef logPending = new Ref.BooleanRef();
            logPending.element = true;
            // Starts as false and is shared by PreparedListener and ClickHandler, so the play
            // click can see whether preparation has finished.
            final Ref.BooleanRef prepared = new Ref.BooleanRef();

            final ImageView btnPlay = (ImageView) findViewById(R.id.btnPlay);
            final ImageView btnPause = (ImageView) findViewById(R.id.btnPause);
            final TextView tvChronometer = (TextView) findViewById(R.id.tvChronometer);
            final ProgressBar pbPlaying = (ProgressBar) findViewById(R.id.pbLoading);
            final PlaybackRunnable playbackRunnable = new PlaybackRunnable(tvChronometer, this);

            mediaPlayer = new MediaPlayer();
            // OnPreparedListener to update the UI once the MediaPlayer is ready.
            getMediaPlayer().setOnPreparedListener(new PreparedListener(prepared, pbPlaying));
            // Audio stream URL
            getMediaPlayer().setDataSource("https://www.backend.example/hemera/meditations/meditation_01.m4a");
            // Prepare the MediaPlayer asynchronously to avoid blocking the UI thread.
            getMediaPlayer().prepareAsync();

            btnPlay.setOnClickListener(new ClickHandler(prepared, this, playbackRunnable, logPending, 1));
            btnPause.setOnClickListener(new ActionClickListener(this, playbackRunnable, 1));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();

        // Pause playback when the activity is stopped; the play button resumes it on return.
        if (getMediaPlayer().isPlaying()) {
            getMediaPlayer().pause();
        }

        // Cancel any queued operations and track updates.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Release the MediaPlayer resource when the activity is destroyed to free up memory.
        getMediaPlayer().release();
    }

    public final MediaPlayer getMediaPlayer() {
        return this.mediaPlayer;
    }

    public final void sendMeditationLog() {
        try {
            String url = "https://www.backend.example/hemera/api/v1/login/save_log.php?" + "token=YOUR_API_TOKEN";
            JSONObject map = new JSONObject();
            map.put("app_id", AppPrefs.prefs.getString("app_Instance_id", null));
            // Guests are logged with user_id 0, the same as the start log.
            map.put("user_id", AppPrefs.prefs.getString("user_id", null) == null ? (Integer) DEFAULT_VALUE : AppPrefs.prefs.getString("user_id", null));
            map.put("action", "Meditation");
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, map, new MultiListener(10), new MultiListener(11));
            VolleyHolder.Companion.getInstance(this).addToRequestQueue(request);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
