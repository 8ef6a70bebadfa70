/*
 * Stores per-host-type XML host lists and per-host usage records in a private SharedPreferences
 * file and picks a host for a requested type. initHosts must run first to open the preferences; on
 * its first run it copies each child of a raw XML resource into them through updateHosts. getHost
 * parses that stored XML and checks keys of the form type_host_selected, _errortime and
 * _responsetime. setError and setResponseTime write the last two of those keys.
 */
package app.hosts

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.util.log.logDebug
import app.util.log.logError
import app.util.log.logErrorWithThrowable
import framework.utils.extensions.forEachNode
import java.io.StringReader
import java.io.StringWriter
import java.net.MalformedURLException
import java.net.URL
import java.util.Date
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerException
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import javax.xml.xpath.XPathConstants
import javax.xml.xpath.XPathExpressionException
import javax.xml.xpath.XPathFactory
import org.w3c.dom.Element
import org.w3c.dom.NodeList
import org.xml.sax.InputSource

object HostRegistry {
    /**
     * Null until initHosts runs; until then getHost returns null and the other methods store
     * nothing.
     */
    private var prefs: SharedPreferences? = null

    /**
     * Returns null when prefs is unset, no XML is stored for hostType, or parsing fails; a missing
     * or non-numeric root attribute throws NumberFormatException, which the outer catch logs.
     */
    fun getHost(hostType: String): HostConfig? {
        prefs?.apply {
            logDebug("getHost($hostType)")
            if (!contains(hostType)) {
                // Falls through to the final return null.
                return@apply
            }

            val config = HostConfig()
            val dbf = DocumentBuilderFactory.newInstance()
            try {
                val db = dbf.newDocumentBuilder()
                val inputSource = InputSource()
                inputSource.characterStream = StringReader(getString(hostType, ""))
                val doc = db.parse(inputSource)

                val xPath = XPathFactory.newInstance().newXPath()
                try {
                    val rootElement = doc.documentElement
                    config.timeout = Integer.valueOf(rootElement.getAttribute("defaultTimeout"))
                    val exclusionTimeAfterFailure =
                        Integer.valueOf(rootElement.getAttribute("exclusionTimeAfterFailure"))
                    // Loop through hosts
                    var i = 0
                    // -1 means no response time has been seen yet, so the first eligible host
                    // becomes the best.
                    var time = -1L
                    val hosts = xPath
                        .evaluate("host", rootElement, XPathConstants.NODESET) as? NodeList
                    var position = 0
                    hosts?.forEachNode { node ->
                        if (config.host.isNotEmpty()) return@forEachNode
                        val name = (node as? Element)?.getAttribute("name")
                        // Select a host that has not been used yet
                        if (!contains("${hostType}_${name}_selected")) {
                            // commit = true writes synchronously, so the flag is stored before
                            // this host is returned.
                            edit(commit = true) {
                                putBoolean("${hostType}_${name}_selected", true)
                            }
                            config.host = name ?: ""
                            logDebug("${config.host}: Selected (Unused)")
                            return@forEachNode
                        }
                        // Clear an error time once the exclusion period has passed
                        if (contains("${hostType}_${name}_errortime")) {
                            val lastErrorTime = getLong("${hostType}_${name}_errortime", -1L)
                            // The window is added to a millisecond timestamp: an error at
                            // 1,000,000 with a window of 60000 is cleared once the clock passes
                            // 1,060,000.
                            if (lastErrorTime + exclusionTimeAfterFailure < Date().time) {
                                // apply updates the in-memory values at once, so the error check
                                // below already sees the removal.
                                edit {
                                    remove("${hostType}_${name}_errortime")
                                }
                            }
                        }
                        // Track a host with a response time and no recorded error
                        if (contains("${hostType}_${name}_responsetime")) {
                            val respTime = getLong("${hostType}_${name}_responsetime", -1L)
                            // i ends at the position with the lowest response time and no error
                            // time.
                            if ((time == -1L || respTime < time) && !contains("${hostType}_${name}_errortime")) {
                                // Response times 300, 120 and 200 at positions 0, 1 and 2, none
                                // with an error time, leave i at 1.
                                i = position
                                time = respTime
                            }
                        }
                        position++
                    }
                    if (config.host.isNotEmpty()) {
                        return config
                    }
                    // When no host was tracked, i stays 0 and the first host element is chosen.
                    config.host = (hosts?.item(i) as? Element)?.getAttribute("name") ?: ""
                    logDebug("${config.host}: Selected (Best response time)")
                    return config
                } catch (e: XPathExpressionException) {
                    logError("Error: ${e.message}")
                    return null
                }
            } catch (e: Exception) {
                logErrorWithThrowable(e, "Error: ${e.message}")
            }
        }
        return null
    }

    /**
     * Assigns prefs on every call but parses the resource only while Initialised is absent, so a
     * failed load is retried on the next call.
     */
    fun initHosts(context: Context, rawResId: Int) {
        logDebug("initHosts()")
        prefs = context.getSharedPreferences("HostSettings", Context.MODE_PRIVATE)
        if (prefs?.contains("Initialised") == false) {
            try {
                val dbf = DocumentBuilderFactory.newInstance()
                dbf.isNamespaceAware = true
                val db = dbf.newDocumentBuilder()
                val doc = context.resources.openRawResource(rawResId).use { db.parse(InputSource(it)) }
                // Populate host details from host XML
                HostRegistry.updateHosts(doc.documentElement)
            } catch (e: Exception) {
                prefs?.logError("Exception: ${e.message}")
            }
        }
    }

    /**
     * Marks the URL's host as failed at the current time, which keeps it out of best-response
     * selection until the window passes; the URL host must equal a stored name attribute to match.
     */
    fun setError(hostType: String, url: String) {
        logDebug("setError($hostType, $url)")
        prefs?.apply {
            try {
                // A malformed URL is logged and nothing is stored.
                val u = URL(url)
                edit(commit = true) {
                    putLong("${hostType}_${u.host}_errortime", Date().time)
                }
            } catch (e: MalformedURLException) {
                logError("Error: ${e.message}")
            }
        }
    }

    /**
     * Replaces any earlier response time for the URL's host; getHost prefers the lowest stored
     * value.
     */
    fun setResponseTime(hostType: String, url: String, responseTime: Long) {
        logDebug("setResponseTime($hostType, $url, $responseTime)")
        prefs?.apply {
            try {
                val u = URL(url)
                edit(commit = true) {
                    putLong("${hostType}_${u.host}_responsetime", responseTime)
                }
            } catch (e: MalformedURLException) {
                logError("Error: ${e.message}")
            }
        }
    }

    /**
     * Serialises each element child of hostXml without an XML declaration and stores it under its
     * name attribute, the key getHost reads by host type; a repeated name replaces the earlier
     * entry.
     */
    fun updateHosts(hostXml: Element) {
        logDebug("updateHosts()")
        try {
            hostXml.childNodes?.forEachNode { node ->
                (node as? Element)?.let { element ->
                    val writer = StringWriter()
                    val tf = TransformerFactory.newInstance()
                    val transformer = tf.newTransformer()
                    transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes")
                    transformer.transform(DOMSource(node), StreamResult(writer))

                    val name = element.getAttribute("name")
                    prefs?.apply {
                        edit(commit = true) {
                            putString(name, writer.toString())
                        }
                    }
                }
            }
            // Set only after every child has been handled; an exception skips it, so initHosts
            // tries again on its next call.
            prefs?.apply {
                edit(commit = true) {
                    putBoolean("Initialised", true)
                }
            }
        } catch (e: TransformerException) {
            logError("TransformerException: ${e.message}")
        }
    }
}
