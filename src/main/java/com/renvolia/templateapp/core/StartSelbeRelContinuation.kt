/*
 * Passes each data list from the SelbeRel feed's channel to the callback until the channel closes,
 * without checking success, so a list may be null.
 */
package com.renvolia.templateapp.core

import com.renvolia.templateapp.core.youtube.SelbeRel
import com.renvolia.templateapp.core.youtube.YouTubeItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consumeEach

private suspend fun collectSelbeRelItems(
    scope: CoroutineScope,
    selbeRel: SelbeRel,
    callback: (List<YouTubeItem>?) -> Unit,
) {
    selbeRel.startFeedAsync(scope).consumeEach { feedData ->
        callback(feedData.data)
    }
}
