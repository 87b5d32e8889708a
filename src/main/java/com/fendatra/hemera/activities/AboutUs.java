package com.fendatra.hemera.activities;

import a.s_2;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.material.datepicker.n_2;
import com.fendatra.hemera.R;

import app.handlers.ActionClickListener;
import app.handlers.MultiListener;

import g.j_2;

import w1.b0_2;

public final class AboutUs extends j_2 {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        s_2.a(this);
        setContentView(R.layout.activity_about_us);
        b0_2.j(findViewById(R.id.main), new MultiListener(0));

        TextView tvAboutUsEmail = findViewById(R.id.tvAboutUsEmail);
        TextView tvAboutUsLink = findViewById(R.id.tvAboutUsLink);
        TextView tvVersion = findViewById(R.id.tvVersion);
        try {
            // versionName goes through String.valueOf, so a missing version name shows as the text
            // "null" instead of throwing.
            tvVersion.setText(String.format(getString(R.string.version), String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionName)));
        } catch (PackageManager.NameNotFoundException e) {
            // This looks up the app's own package. The checked exception is rethrown unchanged,
            // and the leading throw only tells the compiler that execution ends here.
            throw sneakyThrow(e);
        }

        tvAboutUsEmail.setOnClickListener(new ActionClickListener(this,tvAboutUsEmail,0));

        tvAboutUsLink.setOnClickListener(new n_2(1,this));
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so no ClassCastException occurs and the caller receives
        // the original exception type.
        throw (T) thrown;
    }
}
