package app.notification

import app.model.player.NotificationData

/**
 * Copies non-null fields into this and returns this. A different largeImageUrl clears largeImage unless a new one is supplied.
 * contentTitle and smallIconRes are copied, nulls included, only with a non-null URL.
 */
fun NotificationData.applyDetail(notificationDetail: NotificationData): NotificationData {
    notificationDetail.messageTitle?.let {
        messageTitle = notificationDetail.messageTitle
    }

    notificationDetail.messageText?.let {
        messageText = notificationDetail.messageText
    }

    notificationDetail.largeImage?.let {
        largeImage = notificationDetail.largeImage
    }

    if (notificationDetail.largeImageUrl != null) {
        if (notificationDetail.largeImageUrl != largeImageUrl) {
            largeImage = notificationDetail.largeImage
        }
        largeImageUrl = notificationDetail.largeImageUrl
        contentTitle = notificationDetail.contentTitle
        smallIconRes = notificationDetail.smallIconRes
    }
    return this
}
