/*
 * Binds the home pager layout to Home2PagerFragmentVM and receives callbacks through the same
 * interfaces that HomeListener combines. Each callback is forwarded unchanged to the host activity
 * held in listener, and does nothing while that reference is null. Navigation lookups are answered
 * by the view model itself, returned as the PageNavigator. onAttach must run before onViewCreated
 * so the host's search parameters can reach the view model.
 */
package home.pager

import app.hilt.BaseFragment
import android.content.Context
import android.os.Bundle
import android.view.View
import app.contacts.ContactsFragmentListener
import app.fragment.sleeptimer.SleepTimerHost
import app.hilt.fragment.HiltFragmentHost
import app.hilt.fragment2.Home2Listener
import app.ondemand.OnDemandChannelsListener
import app.stations.StationsHost
import app.util.log.logError
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.FragmentViewBindingProperty
import app.databinding.Home2PagerFragmentBinding
import com.renvolia.templateapp.viewmodel.fragment.home2pager.Home2PagerFragmentVM
import app.feature2.PageNavigator
import download.DownloadRequest
import downloads.DownloadListener
import feed.FeedListener
import app.share.DialerIntent
import app.share.EmailIntent
import app.share.ShareSheet
import app.share.WhatsAppIntent
import metadata.MetadataAction
import metadata.ShareMetadata
import news.NewsFragmentHost
import player.PlayerListener
import recordmessage.RecordMessageHost
import share.ShareActionListener

class HomePagerFragment : BaseFragment(R.layout.fragment_home2_pager),
    Home2PagerFragmentVM.View2,
    ContactsFragmentListener,
    ShareActionListener,
    NewsFragmentHost,
    DownloadListener,
    RecordMessageHost,
    PlayerListener,
    OnDemandChannelsListener,
    HiltFragmentHost,
    StationsHost,
    Home2Listener,
    SleepTimerHost,
    FeedListener {

    // Host activity; every listener call is forwarded to it
    private var listener: HomeListener? = null

    /**
     * First read in onViewCreated by setView, once the view exists.
     */
    private val viewModel: Home2PagerFragmentVM by FragmentAIMViewModelLazy(
        this, Home2PagerFragmentVM::class, { this }, null
    )

    /**
     * Read in onViewCreated and bindViewModel, so both may use it only while the fragment's view
     * exists.
     */
    private val binding: Home2PagerFragmentBinding by FragmentViewBindingProperty()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setView comes first so the view model knows this View2 before attach; bindViewModel is
        // the View2 callback that puts the view model on the binding.
        viewModel.setView(this)
        // When no host is attached, the view model is attached to a null navigator.
        viewModel.attach(listener?.getSearchParams())
        // Gives the layout this fragment, alongside the view model set in bindViewModel.
        binding.setFragment(this)
    }

    override fun bindViewModel(vm: Home2PagerFragmentVM) {
        binding.setViewModel(vm)
    }

    /**
     * Callers get this fragment's view model as navigator, while onViewCreated passes the host's
     * own navigator into that view model.
     */
    override fun getSearchParams(): PageNavigator = viewModel

    override fun getPageNavigator(): PageNavigator = viewModel

    /**
     * Arguments, including a null url, title or image, reach the host as given.
     */
    override fun onPlayback(videoUrl: String?, title: String?, imageUrl: String?, autoplay: Boolean) {
        listener?.onPlayback(videoUrl, title, imageUrl, autoplay)
    }

    override fun onShareTrack(shareTask: ShareSheet) {
        listener?.onShareTrack(shareTask)
    }

    override fun onLinkTapped(link: String, usePageTemplate: String?) {
        listener?.onLinkTapped(link, usePageTemplate)
    }

    override fun onDownload(downloadRequest: DownloadRequest) {
        listener?.onDownload(downloadRequest)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // onAttach runs before onViewCreated, so attach sees this value. If the host is not a
            // HomeListener the cast throws, the error is only logged and listener is not assigned,
            // leaving the forwarders as no-ops.
            listener = context as HomeListener
        } catch (e: ClassCastException) {
            logError(
                this, "${context::class.java.simpleName} must" +
                        " implement ${HomeListener::class.java.simpleName}"
            )
        }
    }

    override fun showActions(metadata: ShareMetadata, actions: List<MetadataAction>) {
        listener?.showActions(metadata, actions)
    }

    override fun openEmail(email: EmailIntent) {
        listener?.openEmail(email)
    }

    override fun openWhatsApp(whatsApp: WhatsAppIntent) {
        listener?.openWhatsApp(whatsApp)
    }

    override fun sendSms(telephone: DialerIntent, message: String) {
        listener?.sendSms(telephone, message)
    }

    override fun openEmailChooser(emailAddresses: Array<out String>) {
        listener?.openEmailChooser(emailAddresses)
    }

    override fun callTelephone(telephone: DialerIntent) {
        listener?.callTelephone(telephone)
    }

    override fun openWebContent(url: String?, title: String?, content: String?, external: Boolean) {
        listener?.openWebContent(url, title, content, external)
    }

}
