/*
 * Declares presence checks and string lookups by name and key; contains takes the key first, while
 * lookup takes the name first.
 */
package app.adverts.contract

interface AdConfigStore {
    fun contains(key: String, name: String): Boolean
    fun isPresent(name: String): Boolean
    fun lookup(name: String, key: String): String?
    fun lookupAll(name: String, key: String): Array<String>
}
