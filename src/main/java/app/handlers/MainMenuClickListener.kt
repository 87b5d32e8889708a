/*
 * Routes a tap on a main menu item to a screen chosen by the index fixed when the listener is
 * built. Indices 0 to 3 open the meditation, breathing, affirmation and wisdom activities
 * directly. Every other index leads to the letter screen, which needs the logged_in flag in
 * AppPrefs and then a connected network. Each launch stores its Intent in the activity's myIntent
 * field before starting it. A failed check shows a short toast instead.
 */
package app.handlers

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkCapabilities.TRANSPORT_ETHERNET
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import android.os.Build
import android.view.View
import android.widget.Toast
import com.fendatra.hemera.R
import com.fendatra.hemera.activities.Affirmation
import com.fendatra.hemera.activities.Breathing
import com.fendatra.hemera.activities.Letter
import com.fendatra.hemera.activities.MainActivity
import com.fendatra.hemera.activities.Meditation
import com.fendatra.hemera.activities.Wisdom
import app.data.AppPrefs

/**
 * One instance is bound to each menu item, and the index never changes, so the destination comes
 * from the constructor argument rather than from the clicked view.
 */
class MainMenuClickListener(
    val activity: MainActivity,
    val index: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            0  -> {
                // Assigning myIntent before startActivity leaves the activity's field holding the
                // last Intent launched from the menu.
                activity.myIntent = Intent(activity, Meditation::class.java)
                activity.startActivity(activity.myIntent)
            }
            1  -> {
                activity.myIntent = Intent(activity, Breathing::class.java)
                activity.startActivity(activity.myIntent)
            }
            2  -> {
                activity.myIntent = Intent(activity, Affirmation::class.java)
                activity.startActivity(activity.myIntent)
            }
            3  -> {
                activity.myIntent = Intent(activity, Wisdom::class.java)
                activity.startActivity(activity.myIntent)
            }
            else -> {
                // A missing logged_in key reads as false, so a user with no stored flag gets the
                // login toast and the network is never queried.
                if (AppPrefs.prefs.getBoolean("logged_in", false)) {
                    val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE)
                            as ConnectivityManager
                    // Cellular, Wi-Fi or Ethernet transport counts as being online
                    val hasInternet: Boolean
                    // On API 29 and up the code reads the capabilities of the active network, and
                    // older versions fall back to NetworkInfo.isConnected.
                    if (Build.VERSION.SDK_INT >= 29) {
                        val networkCapabilities = connectivityManager.getNetworkCapabilities(
                            connectivityManager.activeNetwork
                        )
                        // Null capabilities count as offline. Only the transport type is tested,
                        // not whether the network actually reaches the internet.
                        hasInternet =
                                networkCapabilities != null && (
                                        networkCapabilities.hasTransport(TRANSPORT_CELLULAR) ||
                                                networkCapabilities.hasTransport(TRANSPORT_WIFI) ||
                                                networkCapabilities.hasTransport(TRANSPORT_ETHERNET)
                                        )
                    } else {
                        val activeNetworkInfo = connectivityManager.activeNetworkInfo
                        // A null NetworkInfo yields false, the same as a network that is not
                        // connected.
                        hasInternet = activeNetworkInfo != null && activeNetworkInfo.isConnected
                    }
                    if (hasInternet) {
                        activity.myIntent = Intent(activity, Letter::class.java)
                        activity.startActivity(activity.myIntent)
                    } else {
                        Toast.makeText(
                            activity,
                            activity.getString(R.string.no_internet),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.login_first),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}
