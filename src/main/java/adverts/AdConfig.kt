package adverts

/**
 * Which provider serves an advert, of what type, for which placements, with the provider's own
 * options (ad unit ids, custom parameters...).
 */
class AdConfig(
    val provider: AdProvider<*>,
    val type: AdTypeSpec,
    val placements: List<AdTypeSpec> = emptyList(),
    options: Map<String, Any?> = emptyMap()
) {
    val params: Map<String, Any?> = options
}
