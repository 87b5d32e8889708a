/*
 * Tests the meditation player and the breathing exercise, with the main looper's clock advanced by
 * hand so timers and delayed tasks run at known times. Meditation plays through a Robolectric
 * media player shadow that knows only the registered source. Breathing is checked tick by tick
 * through its circle colours, its sound pool playbacks and its cycle counter.
 */
package com.fendatra.hemera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fendatra.hemera.activities.Breathing;
import com.fendatra.hemera.activities.MainActivity;
import com.fendatra.hemera.activities.Meditation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
public class MeditationBreathingTest extends AppTestBase {
    /**
     * Moves the main looper clock forward by the given time and runs every task that falls due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void meditationStreamsShowsTimeAndLogsOnce() throws Exception {
        // Registers a ten-minute source that takes 500 ms to prepare. The shadow player plays only
        // sources registered this way.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://www.backend.example/hemera/meditations/meditation_01.m4a"),
                new ShadowMediaPlayer.MediaInfo(600_000, 500));
        MainActivity main = start();
        main.findViewById(R.id.card_01).performClick();
        ActivityController<Meditation> controller = Robolectric.buildActivity(Meditation.class,
                shadowOf(main).getNextStartedActivity()).setup();
        Meditation meditation = controller.get();
        // With ASSERT, any player call made in a state that does not allow it fails the test.
        shadowOf(meditation.getMediaPlayer()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        TextView time = meditation.findViewById(R.id.tvChronometer);

        // The first press comes before the 500 ms preparation ends, so the screen shows its error
        // toast and does not play. After 500 ms, the loading indicator is gone.
        meditation.findViewById(R.id.btnPlay).performClick();
        assertEquals("خطا در پخش فایل مدیتیشن، لطفا مجددا امتحان کنید", ShadowToast.getTextOfLatestToast());
        assertFalse(meditation.getMediaPlayer().isPlaying());
        idle(500);
        assertEquals(View.GONE, meditation.findViewById(R.id.pbLoading).getVisibility());

        meditation.findViewById(R.id.btnPlay).performClick();
        assertTrue(meditation.getMediaPlayer().isPlaying());
        // After 2.5 s of playing, the clock shows whole seconds only, so it reads "0:02".
        idle(2500);
        assertEquals("0:02", time.getText().toString());
        meditation.findViewById(R.id.btnPause).performClick();
        assertFalse(meditation.getMediaPlayer().isPlaying());
        // The clock stands still while paused and moves again after play.
        idle(3000);
        assertEquals("0:02", time.getText().toString());
        meditation.findViewById(R.id.btnPlay).performClick();
        idle(1500);
        assertEquals("0:03", time.getText().toString());

        // The meditation log follows the start log. The short sleep and idle give any extra log
        // time to arrive, so the count of 2 shows that pausing and playing again sent no second
        // meditation log.
        waitFor(() -> backend.logs.size() == 2);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, backend.logs.size());
        assertEquals("Meditation", backend.logs.get(1).get("action"));

        // Stopping the activity pauses playback, and play works again after restart and resume.
        controller.pause().stop();
        assertFalse(meditation.getMediaPlayer().isPlaying());
        controller.restart().resume();
        meditation.findViewById(R.id.btnPlay).performClick();
        assertTrue(meditation.getMediaPlayer().isPlaying());
        // Destroying the activity releases the player, which leaves it in the END state.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(meditation.getMediaPlayer()).getState());
    }

    @Test
    public void breathingHighlightsPhasesPlaysSoundsAndCountsCycles() {
        MainActivity main = start();
        main.findViewById(R.id.card_02).performClick();
        Breathing breathing = opened(main, Breathing.class);
        Button start = breathing.findViewById(R.id.btnStart);
        // Circles are listed in phase order: inhale, hold, exhale, hold.
        int[] circles = {R.id.tvInhale, R.id.tvHoldInhale, R.id.tvExhale, R.id.tvHoldExhale};
        int base = breathing.getColor(R.color.secondary);
        ShadowSoundPool sounds = shadowOf(breathing.soundPool);

        start.performClick();
        assertEquals(breathing.getString(R.string.stop), start.getText().toString());
        // There are 17 one-second ticks, and the first is checked without advancing. Each phase
        // lasts 4 ticks, so the red circle is tick/4 % 4: tick 9 gives 2, the exhale circle. A
        // bowl sounds at ticks 0, 8 and 16 and a tik on every other tick, so tick 9 has 2 bowls
        // and 8 tiks. The counter reaches "1" at tick 16, after one full 16-tick cycle.
        for (int tick = 0; tick < 17; tick++) {
            idle(tick == 0 ? 0 : 1000);
            for (int c = 0; c < 4; c++) {
                int expected = c == tick / 4 % 4 ? 0xFFFF0000 : base;
                assertEquals(expected, ((TextView) breathing.findViewById(circles[c])).getCurrentTextColor());
            }
            int bowls = tick / 8 + 1;
            assertEquals(bowls, sounds.getResourcePlaybacks(R.raw.tibetan_bowl).size());
            assertEquals(tick + 1 - bowls, sounds.getResourcePlaybacks(R.raw.tik).size());
            assertEquals(String.valueOf(tick / 16), ((TextView) breathing.findViewById(R.id.tvCounter)).getText().toString());
        }

        // The second press stops the exercise, resets phase to 0 and cancels the timer, so no tik
        // plays in the next 3 s.
        start.performClick();
        assertEquals("isStopped", start.getTag());
        assertEquals(0, breathing.phase);
        int ticks = sounds.getResourcePlaybacks(R.raw.tik).size();
        idle(3000);
        assertEquals(ticks, sounds.getResourcePlaybacks(R.raw.tik).size());
    }
}
