package adverts

/**
 * Told when a provider's config is replaced.
 */
interface AdConfigListener {
    fun onConfigChanged()
}
