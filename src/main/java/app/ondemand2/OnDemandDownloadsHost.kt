/*
 * Callbacks an Activity implements to host OnDemandDownloadsFragment: supply the page request and
 * show share or action UI.
 */
package app.ondemand2

import app.feature2.PageNavigator
import metadata.MetadataAction
import metadata.ShareMetadata
import app.share.ShareSheet

interface OnDemandDownloadsHost {
    fun getRequest(): PageNavigator?
    fun onShareTrack(shareTrack: ShareSheet)
    fun showActions(metadata: ShareMetadata, actions: List<MetadataAction>)
}
