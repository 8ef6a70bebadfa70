package app.newsdetail

/**
 * Implemented by the activity hosting NewsDetailPagerFragment; the fragment only checks for it
 * on attach and logs when it is missing.
 */
interface NewsDetailPagerListener
