/*
 * Forwards the view model's UI requests (sharing, links, downloads, contacts, playback) to a host
 * Home2Listener. In onAttach the fragment looks up the listener on its parent fragment first, then
 * on its context. In onViewCreated it registers itself as the view model's Home2View and binds
 * with search parameters taken from that listener. Every forwarding method calls the listener with
 * a safe call, so while no host implements the interface these requests are dropped.
 */
package app.hilt.fragment2

import android.content.Context
import android.os.Bundle
import android.view.View
import app.bootstrap.LayoutIds
import app.databinding.FragmentHome2Binding
import download.DownloadRequest
import app.hilt.BaseFragment
import metadata.MetadataAction
import metadata.ShareMetadata
import app.share.DialerIntent
import app.share.EmailIntent
import app.share.ShareSheet
import app.share.WhatsAppIntent
import app.util.log.logError
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.FragmentViewBindingProperty
import com.renvolia.templateapp.viewmodel.fragment.home2.Home2FragmentVM
import com.renvolia.templateapp.viewmodel.fragment.home2.Home2FragmentVM.Home2View

class Home2Fragment : BaseFragment(LayoutIds.fragment_home2), Home2View {

    private val viewModel by FragmentAIMViewModelLazy(this, Home2FragmentVM::class, { this }, null)

    private val binding by FragmentViewBindingProperty<FragmentHome2Binding>()

    /**
     * Stays null when neither the parent fragment nor the context implements Home2Listener.
     */
    private var listener : Home2Listener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment is registered as the view model's Home2View before bind is called.
        this.viewModel.setListener(this)

        // The fragment lifecycle runs onAttach before onViewCreated, so the listener lookup has
        // already happened here; without a listener, null search params are passed.
        viewModel.bind(AppCore.homeLayoutType, listener?.getSearchParams())
    }

    override fun bindViewModel(vm: Home2FragmentVM) {
        binding.setVm(vm)
        // Using viewLifecycleOwner rather than the fragment ties bound LiveData observation to the
        // view, so updates stop when the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
    }

    override fun share(shareTask: ShareSheet) {
        listener?.onShareTrack(shareTask)
    }

    override fun openLink(link: String, title: String?) {
        listener?.onLinkTapped(link, title)
    }

    override fun showMetadata(metadata: ShareMetadata, actions: List<MetadataAction>) {
        listener?.showActions(metadata, actions)
    }

    override fun download(downloadRequest: DownloadRequest) {
        listener?.onDownload(downloadRequest)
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

    /**
     * Arguments map to onPlayback by position, not by name: videoUrl, title, imageUrl, autoplay.
     */
    override fun playVideo(videoUrl: String?, title: String?, imageUrl: String?, autoplay: Boolean) {
        listener?.onPlayback(videoUrl, title, imageUrl, autoplay)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // When the parent fragment is not a Home2Listener, as? yields null and the hard cast
            // of context runs; that cast throws ClassCastException if the context does not
            // implement it either.
            listener = parentFragment as? Home2Listener ?: context as Home2Listener
        } catch (ex: ClassCastException) {
            // The failure is only logged, so the fragment keeps running with a null listener.
            logError(context::class.java.simpleName + " must implement " + Home2Listener::class.java.simpleName)
        }
    }
}
