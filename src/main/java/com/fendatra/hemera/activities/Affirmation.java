/*
 * Runs the affirmation screen: it fetches the user's affirmation list over Volley, starts a camera
 * preview once permission is granted, and hands each button to AffirmationClickListener with a
 * mode number. The response handler and listeners receive this activity and work on its public
 * fields, so the list, the selected affirmation and its index, and the recording state are state
 * shared between this activity and those classes. updateAffirmationUi redraws the text and like
 * icon from selectedAffirmation.
 */
package com.fendatra.hemera.activities;

import androidx.activity.EdgeToEdge;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import com.fendatra.hemera.R;

import app.handlers.AffirmationResponseListener;
import app.handlers.AffirmationClickListener;
import app.handlers.CameraReadyListener;
import app.handlers.MultiListener;

import app.data.AppPrefs;

import util.VolleyHolder;

import app.models.Affirmation2;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import com.google.common.util.concurrent.ListenableFuture;

import androidx.core.view.ViewCompat;

public final class Affirmation extends AppCompatActivity {
    public static final String[] CAMERA_PERMISSIONS = {"android.permission.CAMERA"};
    public final ArrayList<Affirmation2> affirmations = new ArrayList<>();
    public final String userId;
    /**
     * Starts as a placeholder with id -1 and empty text; onCreate swaps in the sample string so
     * something shows before the server list arrives. Index -1 means no list entry is selected.
     */
    public Affirmation2 selectedAffirmation = new Affirmation2(-1, 0, "");
    public int selectedAffirmationIndex = -1;
    public TextView affirmationTextView;
    public PreviewView previewView;
    public Chronometer chronometer;
    public Button startStopButton, counterButton;
    public TextView counterTextView;
    public ImageView affirmationReload, affirmationLike;
    public boolean isRecording;
    public int recordCount;

    public Affirmation() {
        // Read once at construction, so AppPrefs.prefs must already be set up before Android
        // creates this activity; a missing id becomes "-1".
        String userId = AppPrefs.prefs.getString("user_id", null);
        this.userId = userId == null ? "-1" : userId;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_affirmation);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new MultiListener(1));

        affirmationTextView = findViewById(R.id.affirmationTextview);
        previewView = findViewById(R.id.myCamera);

        chronometer = findViewById(R.id.chronometer);
        startStopButton = findViewById(R.id.startStopButton);
        counterButton = findViewById(R.id.counterButton);
        counterTextView = findViewById(R.id.counterTextView);
        affirmationReload = findViewById(R.id.AffirmationReloadImageView);
        affirmationLike = findViewById(R.id.AffirmationLikeImageView);
        selectedAffirmation.text = getString(R.string.sampleAffirmation);

        String url = "https://server.example/hemera/api/v1/affirmation/affirmation_list.php?token=YOUR_API_TOKEN&user_id=" + userId;

        // Volley takes a success listener and then an error listener; both are the same handler
        // class told apart by modes 1 and 2. The user id is appended to the query string.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url, null, new AffirmationResponseListener(this, 1), new AffirmationResponseListener(this, 2));
        VolleyHolder.Companion.getInstance(this).addToRequestQueue(jsonRequest);

        if (hasCameraPermission()) {
            startCamera();
        } else {
            // Filters the single entry in CAMERA_PERMISSIONS: because that entry is the camera
            // permission, not the notification one, nothing is skipped, skippedCount is 0, and the
            // final else branch requests the array with request code 10.
            HashSet<Integer> skipped = new HashSet<>();
            String[] permissions = CAMERA_PERMISSIONS;
            if (TextUtils.isEmpty(permissions[0])) {
                throw new IllegalArgumentException("Permission request for permissions " + Arrays.toString(permissions)
                        + " must not contain null or empty values");
            }
            if (Build.VERSION.SDK_INT < 33 && TextUtils.equals(permissions[0], "android.permission.POST_NOTIFICATIONS")) {
                skipped.add(0);
            }
            int skippedCount = skipped.size();
            String[] filtered = skippedCount > 0 ? new String[1 - skippedCount] : permissions;
            if (skippedCount > 0) {
                if (skippedCount != 1) {
                    if (!skipped.contains(0)) {
                        filtered[0] = permissions[0];
                    }
                    requestPermissions(permissions, 10);
                }
            } else {
                requestPermissions(permissions, 10);
            }
        }

        // Each button gets the same listener class with its own mode, from 0 for reload through 3
        // for the counter button.
        affirmationReload.setOnClickListener(new AffirmationClickListener(this, 0));
        affirmationLike.setOnClickListener(new AffirmationClickListener(this, 1));

        startStopButton.setOnClickListener(new AffirmationClickListener(this, 2));

        counterButton.setOnClickListener(new AffirmationClickListener(this, 3));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 10 matches the request made in onCreate. Permission is re-checked rather than read
        // from grantResults, and a refusal closes the screen.
        if (requestCode == 10) {
            if (hasCameraPermission()) {
                startCamera();
            } else {
                Toast.makeText(this, "Permissions not granted", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    public final boolean hasCameraPermission() {
        String permission = CAMERA_PERMISSIONS[0];
        Context baseContext = getBaseContext();
        if (permission == null) {
            throw new NullPointerException("permission must be non-null");
        }
        // For the camera permission this reduces to checkPermission for this process and uid,
        // where 0 is PERMISSION_GRANTED; the notification branch only applies below API 33.
        return (Build.VERSION.SDK_INT < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)
                ? NotificationManagerCompat.from(baseContext).areNotificationsEnabled() ? 0 : -1
                : baseContext.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())) == 0;
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The chronometer is stopped when the screen leaves view, but isRecording keeps its value.
        if (isRecording) {
            chronometer.stop();
        }
    }

    public final void updateAffirmationUi() {
        affirmationTextView.setText(selectedAffirmation.text);
        // Only a favorite of exactly 1 counts as liked. The other tag is the literal string
        // "null", not a null reference.
        if (selectedAffirmation.favorite == 1) {
            affirmationLike.setTag("liked");
            affirmationLike.setImageResource(R.drawable.favorite_24dp_red);
        } else {
            affirmationLike.setTag("null");
            affirmationLike.setImageResource(R.drawable.favorite_24dp_outline);
        }
    }

    public final void startCamera() {  //インスタンス生成
        // The provider is fetched asynchronously. CameraReadyListener runs on the main thread once
        // the future completes, so preview binding happens after this method has returned.
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        //リスナー登録
        cameraProviderFuture.addListener(
                new CameraReadyListener(cameraProviderFuture, this),
                ContextCompat.getMainExecutor(this));
    }
}
