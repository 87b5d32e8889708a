/*
 * Lets the user write a letter. It shows today's weekday and Persian calendar date, restores an
 * unsent draft, and attaches a text-length watcher to the editor and send button. It hands the
 * text, duration spinner and day choice to ClickHandler. The draft is written back in onDestroy,
 * so restore and save pair up around the same "tmp_letter" key.
 */
package com.fendatra.hemera.activities;

import androidx.activity.EdgeToEdge;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fendatra.hemera.R;

import app.data.AppPrefs;

import app.handlers.ClickHandler;
import app.handlers.MultiListener;
import app.handlers.TextLengthWatcher;

import kotlin.jvm.internal.Ref;

import androidx.appcompat.app.AppCompatActivity;

import java.time.LocalDate;

import androidx.core.view.ViewCompat;

public final class Letter extends AppCompatActivity {
    public final String userId;

    public Letter() {
        String userId = AppPrefs.prefs.getString("user_id", null);
        this.userId = userId == null ? "-1" : userId;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_letter);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new MultiListener(4));

        EditText etLetter = findViewById(R.id.etLetter);
        Spinner spDurationSelector = findViewById(R.id.spDurationSelector);
        Button btnSend = findViewById(R.id.btnSend);

        // A mutable int box shared with ClickHandler, starting at 0.
        Ref.IntRef dayChoice = new Ref.IntRef();

        TextView tvTodayDate = findViewById(R.id.tvTodayDate);

        String weekDay = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // ISO day numbers run from Monday=1 to Sunday=7 and map to Persian weekday names;
            // below API 26 weekDay stays null.
            weekDay = switch (LocalDate.now().getDayOfWeek().getValue()) {
                case 1 -> "دوشنبه";
                case 2 -> "سه شنبه";
                case 3 -> "چهارشنبه";
                case 4 -> "پنجشنبه";
                case 5 -> "جمعه";
                case 6 -> "شنبه";
                case 7 -> "یکشنبه";
                default -> null;
            };
        }

        // Gregorian to Persian (Solar Hijri) date: January 1 falls on 11 or 12 Dey (month 10)
        LocalDate today = LocalDate.now();
        int dayOfYear = today.getDayOfYear() - 1; // days elapsed since January 1

        // Walks forward one day at a time from the Persian date of January 1. For 1 January 2025:
        // leapYearChecker is 1, day is 12, year is 1403 and lastDay is 30, so the loop is skipped
        // and the result is 1403/10/12. For 21 January 2025 the loop runs 20 times, rolls from
        // 10/30 to 11/01 and ends at 1403/11/02.
        int month = 10;
        int year = today.getYear();
        int leapYearChecker = year % 4 == 1? 1 : 0;
        year -= 622;
        int lastDay = year % 4 == 3 ? 30: 29;
        int day = leapYearChecker + 11;

        for (int i = 0; i < dayOfYear; i++) {
            // Months 1 to 6 have 31 days and 7 to 11 have 30. Month 12 ends at lastDay, after
            // which the year advances.
            if((month <= 6 && day == 31)||(month > 6 && month != 12 && day == 30)){
                month++;day=1;
            } else if(month == 12 && day == lastDay) {
                year++;month=1;day=1;
            }
            else{
                day++;
            }
        }

        String result = year + "/" + String.format("%02d", month) + "/" + String.format("%02d", day);
        tvTodayDate.setText("امروز: " + weekDay + " " + result);

        String tmpLetter = AppPrefs.prefs.getString("tmp_letter", null);
        etLetter.setText(tmpLetter == null ? "" : tmpLetter);

        etLetter.addTextChangedListener(new TextLengthWatcher(btnSend, etLetter));

        btnSend.setOnClickListener(new ClickHandler(this, dayChoice,spDurationSelector,etLetter,0));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Saves whatever is in the editor, even when empty, so the next onCreate restores it;
        // apply writes asynchronously.
        String tmpLetter = ((EditText)findViewById(R.id.etLetter)).getText().toString();
        SharedPreferences.Editor editor = AppPrefs.prefs.edit();
        editor.putString("tmp_letter", tmpLetter);
        editor.apply();
    }
}
