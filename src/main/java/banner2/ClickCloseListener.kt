/*
 * Forwards a click to its advert's close until detach clears the reference.
 */
package banner2

import android.view.View

internal class ClickCloseListener(
    private var owner: SplashAdView?
) : View.OnClickListener {

    fun detach() {
        owner = null
    }

    override fun onClick(v: View?) {
        owner?.close()
    }

}
