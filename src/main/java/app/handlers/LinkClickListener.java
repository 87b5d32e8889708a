/*
 * One click listener serves two screens: the stored activity is cast to the screen its kind
 * expects, and each click either starts Support Us or builds and shows a fresh logout confirmation
 * dialog.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fendatra.hemera.R;
import com.fendatra.hemera.activities.AboutUs;
import com.fendatra.hemera.activities.SupportUs;
import com.fendatra.hemera.activities.UserProfile;

/**
 * Kind 1 opens Support Us from About Us; kind 2 asks the profile's user to confirm logging out.
 */
public final class LinkClickListener implements View.OnClickListener {
    /**
     * Only 1 is tested; every other value, not just 2, takes the logout branch.
     */
    public final int kind;
    /**
     * Must be an AboutUs for kind 1 and a UserProfile otherwise, or the cast throws
     * ClassCastException on click.
     */
    public final Object activity;

    public LinkClickListener(int kind, Object activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1:
                AboutUs aboutUs = (AboutUs) activity;
                aboutUs.startActivity(new Intent(aboutUs, SupportUs.class));
                break;
            default:
                UserProfile profile = (UserProfile) activity;
                new AlertDialog.Builder(profile)
                        .setTitle(R.string.log_out_title)
                        .setMessage(R.string.log_out_text)
                        .setPositiveButton(R.string.yes, new LogoutClickListener(profile))
                        .setNegativeButton(R.string.no, new DismissListener(1))
                        .create().show();
        }
    }
}
