package com.fendatra.hemera.activities;

import androidx.activity.EdgeToEdge;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import com.fendatra.hemera.R;

import util.VolleyHolder;
import util.WisdomStore;

import app.handlers.ActionClickListener;
import app.handlers.MultiListener;
import app.handlers.WisdomClipboardListener;
import app.handlers.WisdomResponseListener;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.view.ViewCompat;

/**
 * Shows a wisdom text fetched from the server, with author and reference in an overlay.
 */
public final class Wisdom extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    public TextView tvMain;
    public TextView tvAuthor;
    public boolean loading;
    public String wisdomText = "";
    public TextView tvReference;
    public ProgressBar pbWisdomLoad;

    /*
     *
     * Sets up the wisdom screen:
     * - Sets the content view to the Wisdom layout (`activity_wisdom.xml`).
     * - Locks the current screen orientation (`setRequestedOrientation(14)`).
     * - Applies a window insets listener to the root view.
     * - Loads a default placeholder wisdom text from string resources.
     * - Initializes several UI components:
     *      • `tvMain` – to display the main wisdom text.
     *      • `pbWisdomLoad` – the loading indicator.
     *      • `tvAuthor` and `tvReference` – author and reference lines of the info overlay.
     * - Sets up click listeners for `ivClipBoard`, `ivReload` and `ivWisdomInfo`.
     * - Triggers `loadWisdom()` at startup to fetch an initial
     *   wisdom message from the backend API.
     *
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_wisdom);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED); // Lock the current screen orientation
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new MultiListener(14));

        // The sample text is held until a fetched text replaces it.
        wisdomText = getString(R.string.sampleWisdom);
        this.tvMain = ((TextView) findViewById(R.id.tvMain));
        this.pbWisdomLoad = ((ProgressBar) findViewById(R.id.pbWisdomLoad));
        final View ivCopy = (ImageView) findViewById(R.id.ivClipBoard);
        final View ivReload = (ImageView) findViewById(R.id.ivReload);
        final View ivInfo = (ImageView) findViewById(R.id.ivWisdomInfo);

        // Inflated with no parent and not attached here; the info click listener receives it and
        // decides how to show it.
        final View infoOverlay = LayoutInflater.from(this).inflate(R.layout.info, (ViewGroup) null);
        tvReference = (TextView) infoOverlay.findViewById(R.id.tvInfoLineOne);
        tvAuthor = (TextView) infoOverlay.findViewById(R.id.tvInfoLineTwo);

        // Call the server to place a wisdom message.
        loadWisdom();

        ivCopy.setOnClickListener(new WisdomClipboardListener(this, 0));
        // The same listener class, with mode 1, handles reload as well as copy.
        ivReload.setOnClickListener(new WisdomClipboardListener(this, 1));
        ivInfo.setOnClickListener(new ActionClickListener(this, infoOverlay, 3));

    }

    /**
     * Clears author and reference to "-" and sends a GET request; method code 0 is Volley GET.
     */
    public final void loadWisdom() {
        WisdomStore store = new WisdomStore(tvMain);
        tvAuthor.setText("-");
        tvReference.setText("-");
        loading = false;

        WisdomResponseListener responseListener = new WisdomResponseListener(this, store);
        // A second instance of the same class serves as the error listener, so both outcomes share
        // the WisdomStore.
        WisdomResponseListener errorListener = new WisdomResponseListener(this, store);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "https://www.backend.example/hemera/api/v1/wisdom/get_wisdom.php?token=YOUR_API_TOKEN", null, responseListener, errorListener);
        VolleyHolder.Companion.getInstance(this).addToRequestQueue(request);
    }

}
