/*
 * Holds one eagerly created WidgetHost, exposed through instance.
 */
package app.widget

import app.binder.BinderBase

class WidgetHost : BinderBase() {

    companion object {

        private val sharedInstance = WidgetHost()

        val instance: WidgetHost
            get() = sharedInstance

    }

}
