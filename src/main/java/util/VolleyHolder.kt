package util

import android.content.Context
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.Volley

/**
 * The app's one request queue. Where the system property hemera.backend is set (for example
 * http://127.0.0.1:8080), each request goes there in place of the scheme and host its address names.
 */
class VolleyHolder private constructor(context: Context) {
    private val requestQueue: RequestQueue =
        Volley.newRequestQueue(context.applicationContext, HurlStack { url ->
            System.getProperty("hemera.backend")?.let { url.replaceFirst(Regex("^https?://[^/]+"), it) } ?: url
        })

    fun <T> addToRequestQueue(request: Request<T>) {
        requestQueue.add(request)
    }

    companion object {
        @Volatile
        private var instance: VolleyHolder? = null

        fun getInstance(context: Context): VolleyHolder =
            instance ?: synchronized(this) { instance ?: VolleyHolder(context).also { instance = it } }
    }
}
