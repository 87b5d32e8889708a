/*
 * Writes the time left into messageView once a second, formatted as a LocalTime of minutes and
 * seconds through the caller's formatter. SmsResponseListener starts it when the code-entry step
 * opens.
 */
package app.handlers;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.fendatra.hemera.activities.Login;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

// Counts down one minute, showing the remaining time
public final class LoginCountdownTimer extends CountDownTimer {
    public final TextView messageView;
    public final DateTimeFormatter formatter;

    public LoginCountdownTimer(Login login, TextView messageView, DateTimeFormatter formatter) {
        // 60 seconds in total, with one tick per second.
        super(60_000L, 1_000L);
        this.messageView = messageView;
        this.formatter = formatter;
    }

    @Override
    public final void onFinish() {
        // The last text set by onTick stays on screen.
        cancel();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Example: 59,400 ms left gives 59 seconds, so 0 minutes and 59 seconds are formatted.
        int seconds = (int) millisUntilFinished / 1000;
        int minutes = seconds / 60;
        int remainingSeconds = seconds % 60;
        String formattedTime = LocalTime.of(0, minutes, remainingSeconds).format(formatter);
        messageView.setText(formattedTime);
    }
}
