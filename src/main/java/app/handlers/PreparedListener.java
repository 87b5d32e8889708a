/*
 * Marks the media player as ready by setting the shared flag that ClickHandler's play branch
 * checks, and hides the loading bar once preparation finishes.
 */
package app.handlers;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ProgressBar;

    public final class PreparedListener implements MediaPlayer.OnPreparedListener {
        public final kotlin.jvm.internal.Ref.BooleanRef state;
        public final ProgressBar progressBar;

        public PreparedListener(kotlin.jvm.internal.Ref.BooleanRef state, ProgressBar progressBar) {
            this.state = state;
            this.progressBar = progressBar;
        }

        @Override
        public final void onPrepared(MediaPlayer it) {
            // Setting element here lets the next play click start playback instead of showing the
            // error toast.
            state.element = true;
            // The bar is gone, so it no longer takes up layout space.
            progressBar.setVisibility(View.GONE);
        }
    }
