package metadata

/**
 * What an options sheet shows about the item it acts on: artwork, title and subtitle, and
 * optional body text.
 */
class ShareMetadata(
    val imageUrl: String?,
    val backgroundUrl: String?,
    val iconResId: Int?,
    val title: String,
    val subtitle: String,
    val text: String? = null,
    val description: String? = null
) {

    /**
     * The artwork to show: the image URL, else the icon resource; null when there is neither.
     */
    val image: Any?
        get() = imageUrl ?: iconResId
}
