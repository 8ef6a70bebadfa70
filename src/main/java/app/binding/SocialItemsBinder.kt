package app.binding

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.base.ValueHolder
import app.social.list.SocialListAdapter
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.view.EmptyStateSocialItemRecyclerView
import player.events.Disposer

/**
 * Sets a [SocialListAdapter] on the [RecyclerView] using the publisher's data
 *
 * @param feature -> The feature configuration that includes feeds
 * @param q -> feed publisher; if null/initially empty, the UI is treated as empty and won't crash
 * @param lifecycleOwner -> the lifecycle owner to observe data with
 * @param listener -> events communication listener
 */
fun EmptyStateSocialItemRecyclerView.setSocialItems(
    feature: Startup.Station.Feature?,
    q: ValueHolder<List<SocialItem>>?,
    imagePosition: Int?,
    lifecycleOwner: LifecycleOwner?,
    listener: SocialItemListener?
) {
    if (lifecycleOwner == null) return
    feature ?: return
    // The current list is read immediately so the empty state and adapter are correct before any
    // emission.
    val initial = q?.value?.value ?: emptyList()
    updateEmptyState(initial, feature, imagePosition)
    val adapter = SocialListAdapter(
        context, LanguagesFeedRepo.strings, lifecycleOwner, initial, listener
    )

    lateinit var obs: Observer<List<SocialItem>>
    obs = Observer<List<SocialItem>> { items ->
        if (socialItemRecyclerView?.adapter !== adapter) {
            q?.value?.removeObserver(obs)
            return@Observer
        }
        updateSocialItems(adapter, this, feature, imagePosition, items)
    }

    // The observer is tied to lifecycleOwner and detaches itself once the view holds another
    // adapter. The disposer below can also remove it when listener is non-null.
    setAdapter(adapter)
    q?.value?.observe(lifecycleOwner, obs)

    listener?.onEvent(object : Disposer {
        override fun dispose() {
            q?.value?.removeObserver(obs)
        }
    })
}

/**
 * Updates the supplied [adapter] and the given [view] with the [feature] and [items]
 */
private fun updateSocialItems(
    adapter: SocialListAdapter,
    view: EmptyStateSocialItemRecyclerView,
    feature: Startup.Station.Feature?,
    imagePosition: Int?,
    items: List<SocialItem>?
) {
    // A null emission is treated as an empty list, so the empty state shows.
    adapter.updateItems(items ?: emptyList())
    view.updateEmptyState(items ?: emptyList(), feature, imagePosition)
}
