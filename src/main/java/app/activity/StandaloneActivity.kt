/*
 * Base for activities that never trigger the app restart, because they always report the core as
 * initialised.
 */
package app.activity

import android.os.Bundle

abstract class StandaloneActivity : BaseActivity() {

    override val isCoreUninitialised: Boolean
        get() {
            return false
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
