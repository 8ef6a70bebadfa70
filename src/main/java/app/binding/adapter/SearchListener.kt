/*
 * Callbacks for search text being submitted or changed, each returning a Boolean.
 */
package app.binding.adapter

interface SearchListener {
    fun onQueryTextSubmit(query: String?): Boolean
    fun onQueryTextChange(newText: String?): Boolean
}
