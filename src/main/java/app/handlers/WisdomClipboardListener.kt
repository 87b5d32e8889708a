/*
 * Handles wisdom screen taps by the index fixed at construction. Index 0 copies the shown text to
 * the clipboard, and any other index requests a new wisdom.
 */
package app.handlers

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.fendatra.hemera.activities.Wisdom

class WisdomClipboardListener(
    val activity: Wisdom,
    val index: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            0  -> {
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(
                    ClipData.newPlainText(
                        "Wisdom",
                        activity.tvMain.text
                    )
                )
            }
            else -> {
                // WisdomResponseListener sets loading to true after an OK response, and while the
                // flag is false a tap does nothing.
                if (activity.loading) activity.loadWisdom()
            }
        }
    }
}
