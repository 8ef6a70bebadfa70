package download

/**
 * Rewrites a download url before the transfer starts.
 */
interface DownloadOptions {
    fun resolveDownloadUrl(inputDownloadURL: String, request: DownloadRequest): String
}
