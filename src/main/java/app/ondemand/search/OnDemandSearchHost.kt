/*
 * Lets the activity hosting the search fragment supply saved search state and handle share, menu
 * and download requests.
 */
package app.ondemand.search

import download.DownloadRequest
import app.feature2.PageNavigator
import app.share.ShareSheet
import metadata.MetadataAction
import metadata.ShareMetadata

interface OnDemandSearchHost {
    fun getSearchState(): PageNavigator?

    fun onShareTrack(shareTrack: ShareSheet)

    fun onDownloadRequested(downloadRequest: DownloadRequest)

    fun showShareMenu(metadata: ShareMetadata, actions: List<MetadataAction>)
}
