/*
 * Lets a parent fragment or activity supply a PageNavigator, possibly null.
 */
package recordmessage

import app.feature2.PageNavigator

interface RecordMessageHost {

    fun getSearchParams(): PageNavigator?
}
