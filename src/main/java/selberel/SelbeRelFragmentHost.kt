/*
 * Contract the attaching context fulfils to give SelbeRelFragment its page navigator.
 */
package selberel

import app.feature2.PageNavigator

interface SelbeRelFragmentHost {
    fun getPageNavigator(): PageNavigator
}
