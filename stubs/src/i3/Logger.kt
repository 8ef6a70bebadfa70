// Stand-in for the server-side ad SDK's companion logger (i3.Logger): writes to the Android log.
package i3

import android.util.Log

object Logger {

    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun error(tag: String, message: String) {
        Log.e(tag, message)
    }
}
