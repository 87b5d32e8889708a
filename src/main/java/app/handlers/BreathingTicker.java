/*
 * Runs one step of a breathing exercise each second. Each step resets four circle views to a base
 * color, marks one of them red, plays a bowl sound or a tick, shows a count and reschedules itself
 * on the activity's handler. The shared counter breathing.phase drives every choice: each run
 * reads it and then increments it. As a result each circle stays red for four ticks, the bowl
 * sounds every eighth tick, and the count rises by one every sixteen ticks.
 * BreathingToggleListener starts and stops the loop.
 */
package app.handlers;

import android.graphics.Color;
import android.media.SoundPool;
import android.widget.TextView;

import com.fendatra.hemera.activities.Breathing;

public final class BreathingTicker implements Runnable {
    public final TextView circleView0;
    public final int color;
    public final TextView circleView1;
    public final TextView circleView2;
    public final TextView circleView3;
    public final Breathing breathing;
    public final TextView countView;

    public BreathingTicker(TextView circleView0, int color, TextView circleView1, TextView circleView2, TextView circleView3, Breathing breathing, TextView countView) {
        this.circleView0 = circleView0;
        this.color = color;
        this.circleView1 = circleView1;
        this.circleView2 = circleView2;
        this.circleView3 = circleView3;
        this.breathing = breathing;
        this.countView = countView;
    }

    @Override
    public final void run() {
        // All four circles are reset first, so only the one chosen by the switch below ends up
        // red.
        TextView circleView0 = this.circleView0;
        int color = this.color;
        circleView0.setTextColor(color);
        TextView circleView1 = this.circleView1;
        circleView1.setTextColor(color);
        TextView circleView2 = this.circleView2;
        circleView2.setTextColor(color);
        TextView circleView3 = this.circleView3;
        circleView3.setTextColor(color);
        Breathing breathing = this.breathing;
        int n = breathing.phase;
        // Example: phase 13 gives 13 / 4 = 3 and 3 % 4 = 3, so the fourth circle is red; phase 16
        // gives 4 % 4 = 0 and wraps back to the first.
        int phase = n / 4 % 4;

        switch (phase) {
            case 0:
                circleView0.setTextColor(Color.RED);
                break;
            case 1:
                circleView1.setTextColor(Color.RED);
                break;
            case 2:
                circleView2.setTextColor(Color.RED);
                break;
            case 3:
                circleView3.setTextColor(Color.RED);
                break;
        }

        // Ticks 0, 8, 16 and so on play the bowl; the seven ticks between them play the tick
        // sound.
        if (n % 8 == 0) {
            int tibetanBowlSoundId = breathing.tibetanBowlSoundId;
            SoundPool soundPool = breathing.soundPool;
            // soundPool must be set up by Breathing before the first tick; while it is null this
            // throws an uninitialized-property exception instead of playing.
            if (soundPool == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("soundPool");
                throw null;
            }
            soundPool.play(tibetanBowlSoundId, 1.0f, 1.0f, 1, 0, 1.0f);
        } else {
            int tikSoundId = breathing.tikSoundId;
            SoundPool soundPool = breathing.soundPool;
            if (soundPool == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("soundPool");
                throw null;
            }
            soundPool.play(tikSoundId, 1.0f, 1.0f, 1, 0, 1.0f);
        }

        // The count uses phase before the increment, so ticks 0 to 15 show 0 and tick 16 shows 1.
        this.countView.setText(String.valueOf(breathing.phase / 16));
        ++breathing.phase;
        // Reposting this same instance keeps the loop going, and it lets removeCallbacks(ticker)
        // in BreathingToggleListener cancel the pending tick.
        breathing.handler.postDelayed(this, 1000L);
    }
}
