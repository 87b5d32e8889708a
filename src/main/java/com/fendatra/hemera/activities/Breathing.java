/*
 * Drives a timed breathing exercise. BreathingTicker gets the four phase labels, the counter view,
 * a highlight color and this activity, and the start button toggles it through
 * BreathingToggleListener. The activity owns the main-thread handler, the sound pool with its two
 * loaded sound ids, and the phase value, all public so those classes can reach them through the
 * activity.
 */
package com.fendatra.hemera.activities;

import androidx.activity.EdgeToEdge;

import android.content.pm.ActivityInfo;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.fendatra.hemera.R;

import app.handlers.BreathingTicker;
import app.handlers.BreathingToggleListener;
import app.handlers.MultiListener;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.view.ViewCompat;

public final class Breathing extends AppCompatActivity {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public SoundPool soundPool;
    public int tibetanBowlSoundId;
    public int tikSoundId;
    public int phase;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_breathing);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new MultiListener(3));

        // Each creation begins at phase 0.
        phase = 0;
        int color = getApplicationContext().getColor(R.color.secondary);

        TextView tvBreathingNote = findViewById(R.id.tvBreathingNote);
        TextView tvCounter = findViewById(R.id.tvCounter);
        Button btnStart = findViewById(R.id.btnStart);

        TextView tvInhale = findViewById(R.id.tvInhale);
        TextView tvExhale = findViewById(R.id.tvExhale);
        TextView tvHoldInhale = findViewById(R.id.tvHoldInhale);
        TextView tvHoldExhale = findViewById(R.id.tvHoldExhale);

        tvBreathingNote.setText(getString(R.string.breathing_note));

        // Create SoundPool with builder
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        // At most two sounds can play at once. Loading is asynchronous, and the returned ids are
        // what later play calls must pass.
        soundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(2)
                .build();

        tibetanBowlSoundId = soundPool.load(this, R.raw.tibetan_bowl, 1);
        tikSoundId = soundPool.load(this, R.raw.tik, 1);

        BreathingTicker breathingTicker = new BreathingTicker(tvInhale, color, tvHoldInhale,
                tvExhale, tvHoldExhale, this, tvCounter);

        // The ticker is built once and shared with the toggle listener, so stopping and restarting
        // reuse the same instance.
        btnStart.setOnClickListener(new BreathingToggleListener(btnStart, this, breathingTicker));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on the shared handler, so
        // nothing queued on it keeps running after the screen is gone; the pool is released after
        // that.
        handler.removeCallbacksAndMessages(null);
        soundPool.release();
    }


}
