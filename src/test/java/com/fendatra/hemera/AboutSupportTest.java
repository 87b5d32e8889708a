/*
 * Walks the About Us and Support Us screens under Robolectric: the email copy and the link to
 * Support Us, the preset amounts and the payment intent, and the amount checks that keep payment
 * from starting.
 */
package com.fendatra.hemera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fendatra.hemera.activities.AboutUs;
import com.fendatra.hemera.activities.MainActivity;
import com.fendatra.hemera.activities.SupportUs;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AboutSupportTest extends AppTestBase {
    /**
     * Reaches About Us the way a user does, through the main screen's menu button.
     */
    private static AboutUs openAbout() {
        MainActivity main = start();
        clickMenu(main, R.id.btnMySelf);
        return opened(main, AboutUs.class);
    }

    @Test
    public void aboutShowsVersionCopiesEmailAndLinksToSupport() {
        AboutUs about = openAbout();
        assertEquals("نسخه 1.0", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
        // Tapping the email puts about_email on the clipboard and shows a confirmation toast.
        about.findViewById(R.id.tvAboutUsEmail).performClick();
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(about.getString(R.string.about_email), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("آدرس ایمیل در کلیپ بورد کپی شد", ShadowToast.getTextOfLatestToast());
        about.findViewById(R.id.tvAboutUsLink).performClick();
        opened(about, SupportUs.class);
    }

    @Test
    public void supportFillsPresetsAndOpensPaymentForAValidAmount() {
        AboutUs about = openAbout();
        about.findViewById(R.id.tvAboutUsLink).performClick();
        SupportUs support = opened(about, SupportUs.class);
        EditText amount = support.findViewById(R.id.etPayment);
        // Presets overwrite the amount field and the last tap wins, so 50000 remains.
        support.findViewById(R.id.tvPayment_02).performClick();
        assertEquals("100000", amount.getText().toString());
        support.findViewById(R.id.tvPayment_01).performClick();
        assertEquals("50000", amount.getText().toString());
        // Paying 50000 opens an ACTION_VIEW intent that carries the amount as a URI query
        // parameter.
        support.findViewById(R.id.btnPay).performClick();
        Intent payment = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, payment.getAction());
        assertEquals("50000", payment.getData().getQueryParameter("amount"));
    }

    @Test
    public void payRefusesMissingAndSmallAmounts() {
        // Built on its own, since only the amount checks are under test.
        SupportUs support = org.robolectric.Robolectric.buildActivity(SupportUs.class).setup().get();
        EditText amount = support.findViewById(R.id.etPayment);
        // An empty field and an amount too small, 29999, each get their own toast.
        String[][] cases = {{"", "لطفا یک مبلغ صحیح وارد نمایید."}, {"29999", "لطفا حداقل سی هزار تومان وارد نمایید."}};
        for (String[] c : cases) {
            amount.setText(c[0]);
            support.findViewById(R.id.btnPay).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // Neither refused attempt starts an activity.
        assertNull(shadowOf(support).getNextStartedActivity());
    }
}
