/*
 * Passes each data list from the social feed's channel to the callback until the channel closes,
 * without checking success, so a list may be null.
 */
package com.renvolia.templateapp.core

import com.renvolia.templateapp.core.social.SocialFeed
import com.renvolia.templateapp.core.social.SocialItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consumeEach

private suspend fun collectSocialFeedItems(
    scope: CoroutineScope,
    socialFeed: SocialFeed,
    callback: (List<SocialItem>?) -> Unit,
) {
    socialFeed.startFeedAsync(scope).consumeEach { feedData ->
        callback(feedData.data)
    }
}
