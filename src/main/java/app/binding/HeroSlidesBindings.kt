/*
 * Drives a home hero slide ViewPager2. It builds a HeroAdapter from the current slides, follows
 * later slide lists through a LiveData observer, and advances pages with a ten-second ticker on
 * the main thread. The ticker is held in one field of this object, so it is shared by every pager
 * bound here. It is stopped by cancelHeroSlideTimer, which the Disposer given to the callbacks
 * also calls.
 */
package app.binding

import androidx.databinding.BindingAdapter
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import app.base.ValueHolder
import app.hero2.HeroAdapter
import com.renvolia.templateapp.core.startup.Startup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch
import player.events.Disposer

object HeroSlidesBindings {
    /**
     * Receiving side of the running ticker; null or closed means no auto-scroll is running.
     */
    private var slideScrollJob: ReceiveChannel<Unit>? = null

    @JvmStatic
    fun cancelHeroSlideTimer() {
        cancelSlideJob()
    }

    @BindingAdapter(
        "homeHeroSlides",
        "homeCallbacks",
        "homeLifecycleOwner",
        requireAll = false
    )
    @JvmStatic
    fun ViewPager2.bindHeroSlides(
        slidesState: ValueHolder<List<Startup.Station.Feature.HeroSlide>>?,
        callbacks: HomeEventCallbacks?,
        lifecycleOwner: LifecycleOwner?
    ) {
        if (lifecycleOwner == null) return

        // The holder's value is the LiveData itself, so its current value is only the starting
        // list; later lists arrive through the observer.
        val slides = slidesState?.value?.value ?: emptyList()
        isUserInputEnabled = slides.size > 1

        val adapter = HeroAdapter(lifecycleOwner, slides, callbacks)

        // Updates the existing adapter instead of replacing it, and works out again from the new
        // count whether swiping is allowed.
        val observer = Observer<List<Startup.Station.Feature.HeroSlide>> {
            updateHeroSlides(this, adapter, it)
        }

        // Bound to lifecycleOwner; the removeObserver in dispose may stop it earlier.
        slidesState?.value?.observe(lifecycleOwner, observer)

        this.adapter = adapter
        startSlideScrollTimer(this, adapter)

        callbacks?.onEvent(object : Disposer {
            override fun dispose() {
                // Removing the observer first keeps later slide lists from reaching the adapter
                // during teardown.
                slidesState?.value?.removeObserver(observer)
                adapter.refreshItems()
                cancelHeroSlideTimer()
                this@bindHeroSlides.adapter = null
            }
        })
    }

    private fun updateHeroSlides(
        pager: ViewPager2,
        adapter: HeroAdapter,
        slides: List<Startup.Station.Feature.HeroSlide>
    ) {
        pager.isUserInputEnabled = slides.size > 1
        adapter.updateSlides(slides)
    }

    private fun startSlideScrollTimer(
        pager: ViewPager2,
        adapter: HeroAdapter
    ) {
        // a ticker that is still open keeps scrolling, so no second one is started
        if (slideScrollJob?.isClosedForReceive == false) return

        // Both the first delay and the interval are ten seconds.
        val timeout = ticker(
            10000L,
            10000L
        )
        slideScrollJob = timeout

        CoroutineScope(Dispatchers.Main).launch {
            for (tick in timeout) {
                // With itemCount 3 and item 2 showing, the next item is (2 + 1) % 3 = 0, which
                // wraps back to the start; fewer than two slides skips the move.
                if (adapter.getHeroSlides().size > 1) {
                    pager.currentItem =
                        (pager.currentItem + 1) % adapter.itemCount
                }
            }
        }
    }

    private fun cancelSlideJob() {
        // Cancelling the channel ends the loop above, and clearing the field lets the next binding
        // start a new ticker.
        slideScrollJob?.cancel()
        slideScrollJob = null
    }
}
