/*
 * A home screen fragment that connects HomeFragmentVM to its layout and passes the view model's
 * share, download, metadata, contact, playback and link requests on to the host activity. The view
 * model is created lazily through FragmentAIMViewModelLazy and started once the view exists. The
 * binding then receives the view model and this fragment. The host is captured as
 * HomeFragmentListener in onAttach and cleared in onDetach. Requests made while detached, or when
 * the host lacks the interface, are dropped by the null-safe calls.
 */
package home

import app.hilt.BaseFragment
import android.content.Context
import android.os.Bundle
import android.view.View
import app.bootstrap.LayoutIds
import app.databinding.FragmentHomeBinding
import app.share.DialerIntent
import app.share.EmailIntent
import app.share.ShareSheet
import app.share.WhatsAppIntent
import app.util.log.logError
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.FragmentViewBindingProperty
import com.renvolia.templateapp.viewmodel.fragment.home.HomeFragmentVM
import download.DownloadRequest
import app.feature2.FeatureNavigator
import metadata.MetadataAction
import metadata.ShareMetadata

class HomeFragment : BaseFragment(LayoutIds.fragment_home), HomeFragmentVM.HomeView {

    private val viewModelLazy =
        FragmentAIMViewModelLazy(this, HomeFragmentVM::class, { this }, null)

    private val viewModel: HomeFragmentVM by viewModelLazy

    private val bindingProperty = FragmentViewBindingProperty<FragmentHomeBinding>()

    private val binding: FragmentHomeBinding by bindingProperty

    private var listener: HomeFragmentListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Start viewmodel
        viewModel.setView(this)
        // The view is registered before start, which receives the app-wide AppCore.homeLayoutType
        // and FeatureNavigator.
        viewModel.start(AppCore.homeLayoutType, FeatureNavigator)
    }

    override fun bindViewModel(vm: HomeFragmentVM) {
        binding.viewModel = vm
        // The layout gets this fragment as its listener, so layout events can reach the fragment's
        // own handlers.
        binding.listener = this
    }

    override fun share(shareTask: ShareSheet) {
        listener?.onShareTrack(shareTask)
    }

    override fun showMetadata(
        metadata: ShareMetadata,
        actions: List<MetadataAction>
    ) {
        listener?.showActions(metadata, actions)
    }

    override fun download(downloadRequest: DownloadRequest) {
        listener?.onDownload(downloadRequest)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity is expected to implement the callback interface; if not, an error is logged.
        try {
            // A failed cast leaves listener null, so each relay below does nothing instead of
            // crashing.
            listener = context as HomeFragmentListener
        } catch (e: ClassCastException) {
            logError(this, "${context::class.java.simpleName} must implement ${HomeFragmentListener::class.java.simpleName}")
        }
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

    override fun openEmailChooser(emailAddresses: Array<String>) {
        listener?.openEmailChooser(emailAddresses)
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the reference stops the fragment holding on to the detached activity and turns
        // later relays into no-ops.
        listener = null
    }

    override fun callTelephone(telephone: DialerIntent) {
        listener?.callTelephone(telephone)
    }

    override fun playVideo(videoUrl: String?, title: String?, imageUrl: String?, autoplay: Boolean) {
        listener?.onPlayback(videoUrl, title, imageUrl, autoplay)
    }

    override fun openLink(link: String, title: String?) {
        listener?.onLinkTapped(link, title)
    }
}
