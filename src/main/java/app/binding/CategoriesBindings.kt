/*
 * Fills a categories recycler view with push topics through a CategoryRowAdapter, then hands the
 * callbacks a disposer that clears it.
 */
package app.binding

import androidx.lifecycle.LifecycleOwner
import app.categories.adapter.CategoryRowAdapter
import com.renvolia.templateapp.view.view.CategoriesRecyclerView
import player.events.Disposer
import app.push.TopicManager

fun CategoriesRecyclerView.setCategories(
    list: MutableList<TopicManager.Topic>?,
    owner: LifecycleOwner?,
    categoryCallbacks: CategoryCallbacks?
) {
    if (null == owner) return
    // A null list still gets an adapter, which shows an empty list.
    adapter = CategoryRowAdapter(
        context = context,
        lifecycleOwner = owner,
        categories = list ?: emptyList(),
        listener = categoryCallbacks
    )
    categoryCallbacks?.onEvent(object : Disposer {
        override fun dispose() {
            clearAdapter()
        }
    })
}
