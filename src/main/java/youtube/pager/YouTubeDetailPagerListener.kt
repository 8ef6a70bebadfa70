package youtube.pager

/**
 * The host activity of [YouTubeDetailFragment] implements this; the fragment checks for it when it
 * attaches.
 */
interface YouTubeDetailPagerListener
