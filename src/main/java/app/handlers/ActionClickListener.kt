/*
 * Routes clicks from four screens through one listener. The action code fixed at construction
 * picks a branch, and each branch casts the held activity and target to the types that screen
 * supplies, so a mismatched pair fails with a ClassCastException only when clicked. Branch 0
 * copies a TextView's text to the clipboard. Branch 1 pauses the meditation player and cancels its
 * posted runnable, branch 2 checks an amount before opening a payment page, and any other code
 * shows a view in a bottom sheet.
 */
package app.handlers

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendatra.hemera.activities.AboutUs
import com.fendatra.hemera.activities.Meditation
import com.fendatra.hemera.activities.SupportUs
import com.fendatra.hemera.activities.Wisdom

// The action selects the screen this listener serves: 0 about, 1 meditation, 2 support, else wisdom.
class ActionClickListener(
    private val activity: AppCompatActivity,
    private val target: Any,
    private val action: Int
) : View.OnClickListener {

    /**
     * Constructor for the support screen: it fixes the action at 2 and swaps the argument order so
     * the activity comes first.
     */
    constructor(textView: TextView, supportUs: SupportUs) : this(supportUs, textView, 2)

    override fun onClick(v: View?) {
        when (this.action) {
            0 -> {
                val aboutUs = activity as AboutUs
                val textViewEmail = target as TextView
                // The clip holds whatever text the view shows at the moment of the click, not a
                // stored value.
                val clipboard = aboutUs.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Email", textViewEmail.text)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(aboutUs, "آدرس ایمیل در کلیپ بورد کپی شد", Toast.LENGTH_SHORT).show()
            }
            1 -> {
                val meditation = activity as Meditation
                val runnable = target as Runnable
                // Only a playing player is paused, so a click while paused does nothing. Removing
                // the runnable from the activity's handler stops its pending posts, and any
                // exception here is only logged.
                if (meditation.mediaPlayer.isPlaying) {
                    try {
                        meditation.mediaPlayer.pause()
                        meditation.handler.removeCallbacks(runnable)
                    } catch (e: Exception) {
                        Log.i("AppLog", e.toString())
                    }
                }
            }
            2 -> {
                val textView = target as TextView
                val supportUs = activity as SupportUs
                // toIntOrNull yields null for empty, non-numeric or out-of-Int-range text. For
                // example "3e4" or "99999999999" both take the first toast.
                val amount = textView.text.toString().toIntOrNull()
                // Worked boundary: 29999 gets the minimum-amount toast, while 30000 opens the
                // page.
                if (amount == null) {
                    Toast.makeText(supportUs, "لطفا یک مبلغ صحیح وارد نمایید.", Toast.LENGTH_SHORT).show()
                } else if (amount < 30000) {
                    Toast.makeText(supportUs, "لطفا حداقل سی هزار تومان وارد نمایید.", Toast.LENGTH_SHORT).show()
                } else {
                    // The payment page for this amount opens in the browser.
                    val page = Uri.parse("https://www.backend.example/hemera/payment/pay.php?amount=$amount")
                    // ACTION_VIEW hands the URL to whichever app handles it. The amount is a
                    // checked Int of at least 30000, so the query value is digits only.
                    supportUs.startActivity(Intent(Intent.ACTION_VIEW, page))
                }
            }
            else -> {
                val wisdom = activity as Wisdom
                val view = target as View
                // The sheet is shown only while loading is set; otherwise the click does
                // nothing.
                if (wisdom.loading) {
                    // A new dialog is built on each click, which is why the view must first be
                    // detached from any earlier parent.
                    val dialog = BottomSheetDialog(wisdom)
                    // The overlay is still inside the last sheet after that one is dismissed.
                    (view.parent as? ViewGroup)?.removeView(view)
                    dialog.setContentView(view)
                    dialog.show()
                }
            }
        }
    }
}
