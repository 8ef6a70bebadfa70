package home.pager

import app.hilt.BaseFragment
import actionmenu.ActionItem
import actionmenu.ActionMetadata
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
import app.viewmodel.ContactsViewModel
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.FragmentViewBindingProperty
import com.renvolia.templateapp.databinding.FragmentHome2PagerBinding
import com.renvolia.templateapp.viewmodel.fragment.home2pager.Home2PagerFragmentVM
import download.DownloadRequest
import download.DownloadListener
import feed.FeedListener
import intents.Email
import intents.ShareTask
import intents.Telephone
import intents.WhatsApp
import news.NewsFragmentHost
import player.PlayerListener
import recordmessage.RecordMessageHost
import share.ShareActionListener

/**
 * Implements the same listener interfaces as HomeListener and forwards each call it overrides to
 * the attached host.
 */
class HomePagerFragment : BaseFragment(R.layout.fragment_home2_pager),
    Home2PagerFragmentVM.Host,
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

    private val viewModel: Home2PagerFragmentVM by FragmentAIMViewModelLazy(
        this, Home2PagerFragmentVM::class, { this }, null
    )

    private val binding: FragmentHome2PagerBinding by FragmentViewBindingProperty()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setView registers this fragment as the view model's host before init runs.
        viewModel.setView(this)
        // When no host is attached, the view model is initialised with null contacts.
        viewModel.init(listener?.provideContactsViewModel())
        binding.fragment = this
    }

    override fun bindViewModel(vm: Home2PagerFragmentVM) {
        binding.viewModel = vm
    }

    /**
     * Returns this fragment's own view model instead of asking the host, so callers get it rather
     * than the host's.
     */
    override fun provideContactsViewModel(): ContactsViewModel = viewModel

    override fun share(shareTask: ShareTask) {
        listener?.share(shareTask)
    }

    override fun openWebUrl(webUrl: String, title: String?) {
        listener?.openWebUrl(webUrl, title)
    }

    override fun startDownload(downloadRequest: DownloadRequest) {
        listener?.startDownload(downloadRequest)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the cast fails, only an error is logged. listener stays null and every forwarding
            // call below then silently does nothing.
            listener = context as HomeListener
        } catch (e: ClassCastException) {
            logError(
                this, "${context::class.java.simpleName} must" +
                        " implement ${HomeListener::class.java.simpleName}"
            )
        }
    }

    override fun showActions(metadata: ActionMetadata, actions: List<ActionItem>) {
        listener?.showActions(metadata, actions)
    }

    override fun sendEmail(email: Email) {
        listener?.sendEmail(email)
    }

    override fun sendWhatsApp(whatsApp: WhatsApp) {
        listener?.sendWhatsApp(whatsApp)
    }

    override fun sendMessage(telephone: Telephone, message: String) {
        listener?.sendMessage(telephone, message)
    }

    override fun composeEmail(emailAddresses: Array<String>) {
        listener?.composeEmail(emailAddresses)
    }

    override fun call(telephone: Telephone) {
        listener?.call(telephone)
    }

    override fun openWebContent(url: String?, title: String?, content: String?, external: Boolean) {
        listener?.openWebContent(url, title, content, external)
    }

}
