/*
 * Shows the about screen. It fills in the installed version name and wires the email and link text
 * views to shared click listener classes, which pick their behavior from the integer passed in.
 */
package com.fendatra.hemera.activities;

import androidx.activity.EdgeToEdge;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.fendatra.hemera.R;

import app.handlers.ActionClickListener;
import app.handlers.LinkClickListener;
import app.handlers.MultiListener;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.view.ViewCompat;

public final class AboutUs extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_about_us);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new MultiListener(0));

        TextView tvAboutUsEmail = findViewById(R.id.tvAboutUsEmail);
        TextView tvAboutUsLink = findViewById(R.id.tvAboutUsLink);
        TextView tvVersion = findViewById(R.id.tvVersion);
        try {
            // The version comes from this app's own package info; String.valueOf turns a null
            // versionName into the text "null" rather than failing.
            tvVersion.setText(String.format(getString(R.string.version), String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionName)));
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package name is not expected to fail, so the checked
            // exception is rethrown unchecked; the throw keyword here only tells the compiler that
            // this branch ends.
            throw sneakyThrow(e);
        }

        tvAboutUsEmail.setOnClickListener(new ActionClickListener(this,tvAboutUsEmail,0));

        tvAboutUsLink.setOnClickListener(new LinkClickListener(1,this));
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
