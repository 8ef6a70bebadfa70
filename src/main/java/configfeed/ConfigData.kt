/*
 * Reads the config XML into an ordered section → key → values map and serves the store's lookups
 * from it.
 */
package configfeed

import app.adverts.contract.AdConfigStore
import org.w3c.dom.Element
import java.io.InputStream
import javax.xml.parsers.DocumentBuilderFactory

/**
 * The core config: each child of the root element is a section, each of its children a key whose
 * text is the value. A key may repeat, e.g. <device_blacklist><device>A</device><device>B</device>.
 */
class ConfigData(private val sections: Map<String, Map<String, List<String>>>) : AdConfigStore {

    override fun contains(key: String, name: String): Boolean = lookup(key, name) != null

    override fun isPresent(name: String): Boolean = sections.containsKey(name)

    /**
     * Only the first of a repeated key's values is returned; a missing section or key gives null.
     */
    override fun lookup(name: String, key: String): String? = sections[name]?.get(key)?.firstOrNull()

    /**
     * The values come back in document order, or as an empty array when the section or key is
     * missing.
     */
    override fun lookupAll(name: String, key: String): Array<String> =
        sections[name]?.get(key)?.toTypedArray() ?: emptyArray()

    companion object {
        fun parse(stream: InputStream): ConfigData {
            val root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).documentElement
            val sections = LinkedHashMap<String, MutableMap<String, MutableList<String>>>()
            // Repeated sections are merged, so <a><k>1</k></a><a><k>2</k></a> gives a → k → [1,
            // 2].
            root.childElements().forEach { section ->
                val keys = sections.getOrPut(section.tagName) { LinkedHashMap() }
                section.childElements().forEach { key ->
                    keys.getOrPut(key.tagName) { ArrayList() }.add(key.textContent.trim())
                }
            }
            return ConfigData(sections)
        }

        // Only element children count; text and comment nodes between tags are skipped.
        private fun Element.childElements(): List<Element> =
            (0 until childNodes.length).mapNotNull { childNodes.item(it) as? Element }
    }
}
