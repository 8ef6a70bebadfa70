/*
 * Fills an on-demand channels recycler view with station feeds through a ChannelAdapter. It picks
 * a two-column grid or a single-column list from the feature's layout. The adapter gets the
 * current strings and app style at bind time, and the callbacks get a disposer that clears the
 * adapter.
 */
package app.binding

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.view.ODChannelsRecyclerView
import player.events.Disposer
import channel.ChannelAdapter

fun ODChannelsRecyclerView.setOdChannels(
    feature: Startup.Station.Feature?,
    list: MutableList<Startup.Station.Feed>?,
    owner: LifecycleOwner?,
    channelCallbacks: OdChannelCallbacks?
) {
    // A missing owner or feature skips the whole bind, including the disposer.
    if (null == owner) return
    if (null == feature) return
    layoutManager = if (feature.layout == Startup.LayoutType.THEME_TWO ||
        feature.layout == Startup.LayoutType.THEME_THREE
    ) {
        GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
    } else {
        LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }
    // A null layout reaches the adapter as theme one.
    adapter = ChannelAdapter(
        context = context,
        lifecycleOwner = owner,
        layoutType = feature.layout ?: Startup.LayoutType.THEME_ONE,
        strings = LanguagesFeedRepo.getStrings(),
        style = AppCore.style,
        feeds = list ?: emptyList(),
        feature = feature,
        listener = channelCallbacks
    )
    channelCallbacks?.onEvent(object : Disposer {
        override fun dispose() {
            clearAdapter()
        }
    })
}
