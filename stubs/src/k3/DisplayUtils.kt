// Stand-in for the server-side ad SDK's display helpers (k3.DisplayUtils): dp to pixels, and a
// throwable described for the log (as errors.Exceptions describes it).
package k3

import android.content.Context
import errors.Exceptions
import kotlin.math.roundToInt

object DisplayUtils {

    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density).roundToInt()

    fun describe(throwable: Throwable): String = Exceptions.describe(throwable)
}
