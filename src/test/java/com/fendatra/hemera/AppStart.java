/*
 * Builds the main activity through its full lifecycle under Robolectric and writes what it shows
 * to standard output: the toolbar title, the titles of two menu items, the text of each TextView
 * in the main layout outside the toolbar, and the latest toast if one was shown. It asserts
 * nothing, so it passes unless a build or lookup throws.
 */
package com.fendatra.hemera;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.fendatra.hemera.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric, its host here, and prints what the main screen shows. Run it
 * as the README says; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The toolbar's own text is printed here on its own line, since print skips the toolbar
        // subtree.
        System.out.println("[" + toolbar.getTitle() + "] menu: " + toolbar.getMenu().findItem(R.id.btnMySelf).getTitle()
                + ", " + toolbar.getMenu().findItem(R.id.signIn).getTitle());
        print(main.findViewById(R.id.main));
        // getTextOfLatestToast returns null when no toast was shown, and then no toast line is
        // printed.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Depth-first walk that prints text in layout order; buttons and edit fields extend TextView,
     * so their labels and contents are printed too.
     */
    private static void print(View view) {
        // Skipping the toolbar keeps its title from being printed a second time among the body's
        // text.
        if (view instanceof Toolbar) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        }
    }
}
