package app.binding

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import app.analytics.AnalyticsManager
import app.news.ui.NewsPagerAdapter
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.startup.Startup
import framework.utils.extensions.findFragment
import framework.utils.extensions.recyclerView
import player.events.Disposer

/**
 * Attaches a [NewsPagerAdapter] to this [ViewPager2] and supplies its data items.
 *
 * @param feature Feature that owns the pager. The binder is a no-op when null.
 * @param feed Feed that supplies the items. Paired with [feature]; both must be non-null.
 * @param newsItems Items to page through.
 * @param initialPosition Zero-based starting item, applied on the next main-looper turn.
 * @param hostFragment Owning fragment. Supplies the child fragment manager used to look up the
 * fragment at the selected page.
 * @param hostPager Event sink: receives the adapter's teardown disposer.
 */
fun ViewPager2.setNewsItems(
    feature: Startup.Station.Feature?,
    feed: Startup.Station.Feed?,
    newsItems: List<NewsItem>?,
    initialPosition: Int?,
    hostFragment: Fragment?,
    hostPager: NewsDetailHost?
) {
    feature ?: return
    feed ?: return
    hostFragment ?: return

    val items = newsItems ?: emptyList()

    // Swiping is disabled when there are zero or one items.
    isUserInputEnabled = items.size > 1

    val adapter = NewsPagerAdapter(
        frag = hostFragment,
        feature = feature,
        feed = feed,
        items = items
    )
    this.adapter = adapter

    val onPageChange = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            notifyPageSelectedLater(this@setNewsItems, hostFragment.childFragmentManager, position)
        }
    }

    // Posted so the adapter is attached before the position is set.
    val restore = Runnable { restorePagePosition(this, initialPosition, hostFragment, onPageChange) }
    post(restore)

    recyclerView.setupRecyclerView()

    // Releases the adapter, detaches it, and unregisters the page callback when the host tears
    // down.
    hostPager?.onEvent(object : Disposer {
        override fun dispose() {
            this@setNewsItems.removeCallbacks(restore)
            adapter.release()
            this@setNewsItems.adapter = null
            this@setNewsItems.unregisterOnPageChangeCallback(onPageChange)
        }
    })
}

/**
 * Restores the initial [initialPosition] without animation, reports it, then starts watching
 * for page changes.
 *
 * @see setNewsItems
 */
private fun restorePagePosition(
    pager: ViewPager2,
    initialPosition: Int?,
    hostFragment: Fragment,
    onPageChange: ViewPager2.OnPageChangeCallback
) {
    // A null position opens the first page, with no animation.
    pager.setCurrentItem(initialPosition ?: 0, false)
    notifyPageSelectedLater(pager, hostFragment.childFragmentManager, initialPosition ?: 0)
    // Registered after the jump, so the initial page is reported once here rather than also
    // through the callback.
    pager.registerOnPageChangeCallback(onPageChange)
}

/**
 * Defers a page-selection report one turn of the message queue.
 *
 * @param pager Pager emitting the selection.
 * @param fm Child fragment manager. The fragment source at [position].
 * @param position Newly selected page index.
 * @see trackFragmentPage
 */
private fun notifyPageSelectedLater(pager: ViewPager2, fm: FragmentManager, position: Int) {
    // Deferred so the page's fragment has a chance to attach before lookup. trackFragmentPage
    // skips the report if it is still absent.
    pager.post { trackFragmentPage(pager, fm, position) }
}

/**
 * Resolves the fragment hosted at [position] and reports it to analytics.
 *
 * When no fragment is attached at [position], the report is skipped.
 *
 * @param viewPager Pager whose page was selected.
 * @param fm Child fragment manager. The fragment source at [position].
 * @param position Newly selected page index.
 */
private fun trackFragmentPage(viewPager: ViewPager2, fm: FragmentManager, position: Int) {
    val fragment = viewPager.findFragment(fm, position) ?: return
    AnalyticsManager.trackPageNavigation(fragment)
}
