package app.binding.adapter

/**
 * Told when the user pulls a list to refresh it.
 */
interface ViewStateHolder {
    fun onRefresh()
}
