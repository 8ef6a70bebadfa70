/*
 * Checks whether a URL's path ends with a given extension by rebuilding the URL as a URI. The
 * match is case-sensitive, so for "/img/a.png" the extension ".png" gives true and ".PNG" gives
 * false. A URI syntax error prints a stack trace and gives false.
 */
package framework.utils.extensions

import java.net.MalformedURLException
import java.net.URI
import java.net.URISyntaxException
import java.net.URL

fun URL.hasExtension(ext: String): Boolean {
    return uriPathHasExtension(this, ext)
}

fun uriPathHasExtension(url: URL, extension: String): Boolean {
    try {
        val uri = URI(url.protocol, url.userInfo, url.host, url.port, url.path, url.query, url.ref)
        uri.path?.let { path ->
            if (path.isNotEmpty() && path.endsWith(extension)) {
                return true
            }
        }
    } catch (use: URISyntaxException) {
        use.printStackTrace()
    } catch (me: MalformedURLException) {
        me.printStackTrace()
    }

    return false
}
