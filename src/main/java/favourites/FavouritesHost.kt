package favourites

import app.feature2.PageNavigator
import app.share.ShareSheet
import metadata.MetadataAction
import metadata.ShareMetadata

/**
 * Implemented by the activity that hosts the favourite tracks screen.
 */
interface FavouritesHost {
    fun getSearchParams(): PageNavigator?

    fun onShareTrack(shareTask: ShareSheet)

    fun showActions(metadata: ShareMetadata, actions: List<MetadataAction>)
}
