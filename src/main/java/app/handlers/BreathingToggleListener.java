/*
 * Toggles the breathing loop from one button, using the button's tag string as the running flag. A
 * click while the tag is "isStopped" starts the ticker at once. Any other tag stops it and resets
 * the phase, so the next start begins again from the first circle and count 0.
 */
package app.handlers;

import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.fendatra.hemera.R;
import com.fendatra.hemera.activities.Breathing;

public final class BreathingToggleListener implements View.OnClickListener {
    public final Button button;
    public final Breathing breathing;
    public final BreathingTicker ticker;

    public BreathingToggleListener(Button button, Breathing breathing, BreathingTicker ticker) {
        this.button = button;
        this.breathing = breathing;
        this.ticker = ticker;
    }

    @Override
    public final void onClick(View view) {
        Breathing breathing = this.breathing;
        Handler handler = breathing.handler;
        Button button = this.button;
        BreathingTicker ticker = this.ticker;

        // The button must start with tag "isStopped"; any other tag, including null, is treated as
        // running, so the first click would stop instead of start.
        if (kotlin.jvm.internal.Intrinsics.areEqual(button.getTag(), "isStopped")) {
            button.setTag("isRunning");
            button.setText(breathing.getString(R.string.stop));
            // post runs the first tick right away rather than one second later.
            handler.post(ticker);
        } else {
            button.setTag("isStopped");
            button.setText(breathing.getString(R.string.start));
            breathing.phase = 0;
            handler.removeCallbacks(ticker);
        }
    }
}
