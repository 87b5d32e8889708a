package app.handlers;

import android.content.DialogInterface;

import com.fendatra.hemera.activities.Letter;
import com.fendatra.hemera.activities.UserProfile;

/**
 * Dismisses the dialog; the mode only changes which activity constant is read, not what happens.
 */
public final class DismissListener implements DialogInterface.OnClickListener {
    public final int mode;

    public DismissListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                int defaultFlags = Letter.defaultFlags;
                dialog.dismiss();
                break;
            default:
                int DEFAULT_VALUE = UserProfile.DEFAULT_VALUE;
                dialog.dismiss();
        }
    }
}
