/*
 * Callbacks a news detail fragment needs from its host: showing share actions, tracking shares and
 * supplying search parameters.
 */
package app.newsdetail

import metadata.MetadataAction
import metadata.ShareMetadata
import app.feature2.PageNavigator
import app.share.ShareSheet

interface NewsDetailListener {
    fun showActions(metadata: ShareMetadata, actions: List<MetadataAction>)
    fun getSearchParams(): PageNavigator
    fun onShareTrack(shareTask: ShareSheet)
}
