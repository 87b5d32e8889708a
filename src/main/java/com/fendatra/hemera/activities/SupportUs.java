package com.fendatra.hemera.activities;

import androidx.activity.EdgeToEdge;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import app.handlers.ActionClickListener;
import app.handlers.MultiListener;
import app.handlers.TagTextListener;

import com.fendatra.hemera.R;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.view.ViewCompat;

/**
 * Screen for choosing or typing a payment amount and starting payment.
 */
public final class SupportUs extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    /*
     *
     * Sets up the Support Us screen:
     * - Sets the content view to the Support Us layout (`activity_support_us.xml`).
     * - Applies a window insets listener to the root view.
     * - Initializes UI components:
     *      • `tvPayment01` and `tvPayment02` – two payment options.
     *      • `etPayment` – field for the payment amount.
     *      • `btnPay` – main payment button.
     * - Sets `TagTextListener` on the two payment options.
     * - Sets an `ActionClickListener` on `btnPay`.
     *
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_support_us);
        // Unlike the other screens, no orientation lock is set here.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new MultiListener(12));

        final TextView tvPayment01 = (TextView) findViewById(R.id.tvPayment_01);  // First Payment Button
        final TextView tvPayment02 = (TextView) findViewById(R.id.tvPayment_02);  // Second Payment Button
        final TextView etPayment = (TextView) findViewById(R.id.etPayment);  // Payment Edit Field
        final Button btnPay = (Button) findViewById(R.id.btnPay);  // Main Payment Button

        // The indexes 0 and 1 tell TagTextListener which preset option was tapped; both write into
        // etPayment.
        tvPayment01.setOnClickListener(new TagTextListener(etPayment, 0)); // First Payment Button
        tvPayment02.setOnClickListener(new TagTextListener(etPayment, 1)); // Second Payment Button

        // Reads the amount from etPayment when the pay button is clicked.
        btnPay.setOnClickListener(new ActionClickListener(etPayment, this)); // Main Payment Button

    }

}
