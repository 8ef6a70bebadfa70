/*
 * Lets a parent fragment claim back presses from a detail page; by default every press counts as
 * handled.
 */
package app.youtube2

interface FragmentBackHandler {
    fun handleBackPress(child: YouTubeDetailFragment): Boolean = true
}
