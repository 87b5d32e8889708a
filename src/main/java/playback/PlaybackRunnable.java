/*
 * Runs as a self-reposting loop on the meditation screen's handler: each pass reads the player
 * position and, only while playing, schedules the next pass.
 */
package playback;

import android.widget.TextView;

import com.fendatra.hemera.activities.Meditation;

import java.time.LocalTime;

import util.StringUtils;

/**
 * Shows the player's elapsed time once a second while it plays; the pause click removes it.
 */
public final class PlaybackRunnable implements Runnable {
    public final TextView timeView;
    public final Meditation meditation;

    public PlaybackRunnable(TextView timeView, Meditation meditation) {
        this.timeView = timeView;
        this.meditation = meditation;
    }

    @Override
    public final void run() {
        if (meditation.getMediaPlayer().isPlaying()) {
            // Position in whole seconds: 125400 ms gives 125, shown as 2:05; the m field is minute
            // of hour, so past an hour the display wraps.
            int seconds = meditation.getMediaPlayer().getCurrentPosition() / 1000;
            timeView.setText(LocalTime.ofSecondOfDay(seconds).format(StringUtils.timerFormatter()));
            meditation.handler.postDelayed(this, 1000L);
        }
    }
}
