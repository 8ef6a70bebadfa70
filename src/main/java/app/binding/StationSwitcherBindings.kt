/*
 * Puts a list of contacts into a contacts recycler view through a ContactAdapter whose click
 * listener is the callbacks object. Whenever callbacks are present they get a Disposer that clears
 * the adapter, even when no lifecycle owner arrived and no adapter was set.
 */
package app.binding

import androidx.databinding.BindingAdapter
import androidx.lifecycle.LifecycleOwner
import com.renvolia.templateapp.view.view.ContactsRecyclerView
import contact.Contact
import contacts.ContactAdapter
import player.events.Disposer

object StationSwitcherBindings {
    @BindingAdapter(
        "stationContacts",
        "stationSwitcherLifecycleOwner",
        "stationSwitcherCallbacks",
        requireAll = false
    )
    @JvmStatic
    fun ContactsRecyclerView.bindStationSwitcher(
        contacts: List<Contact>?,
        lifecycleOwner: LifecycleOwner?,
        callbacks: StationSwitcherCallbacks?
    ) {
        if (lifecycleOwner != null) {
            setStationSwitcherAdapter(ContactAdapter(
                context = context,
                lifecycleOwner = lifecycleOwner,
                contacts = contacts ?: emptyList(),
                listener = callbacks
            ))
        }

        callbacks?.onEvent(object : Disposer {
            override fun dispose() {
                clearAdapter()
            }
        })
    }
}
