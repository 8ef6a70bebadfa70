package tracking

import download.DownloadCallback
import downloader.DownloaderAndroid

/**
 * The download engine handed to the download config: it tracks each request's transfer through
 * [DownloaderAndroid].
 */
class TrackingProvider(val config: TrackingConfig) : DownloadCallback by DownloaderAndroid
