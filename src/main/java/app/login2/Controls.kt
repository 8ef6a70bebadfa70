package app.login2

/**
 * Handed by the login web view to its callback, so the login can ask it to refresh the token.
 */
interface Controls {
    fun onRefreshRequested()
}
