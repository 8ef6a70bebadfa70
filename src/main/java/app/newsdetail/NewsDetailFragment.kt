/*
 * Shows a single news item. The three ids are kept in the fragment's arguments bundle through the
 * argument delegate and are passed to the view model once the view exists. The view model's
 * toolbar and share requests are relayed to the hosting Context, provided that Context implements
 * NewsDetailListener.
 */
package app.newsdetail

import app.hilt.BaseFragment
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.display.widthDp
import metadata.MetadataAction
import metadata.ShareMetadata
import app.share.ShareSheet
import app.util.log.logError
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.FragmentViewBindingProperty
import app.databinding.NewsDetailFragmentBinding
import com.renvolia.templateapp.viewmodel.fragment.news.newsdetail.NewsDetailFragmentVM
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Keeps the property's value in the fragment's arguments bundle, under the property's name.
 */
internal inline fun <reified T> Fragment.argument(): ReadWriteProperty<Fragment, T> =
    object : ReadWriteProperty<Fragment, T> {
        // When the fragment has no bundle yet, an empty one is created first so requireArguments
        // cannot throw. A key that was never set reads back as null, which the nullable property
        // types used here accept.
        override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
            if (this@argument.arguments == null) {
                this@argument.arguments = Bundle()
            }
            val bundle = this@argument.requireArguments()
            return bundle.get(property.name) as T
        }

        // setValue creates the bundle the same way, so assigning before any read still works.
        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
            if (this@argument.arguments == null) {
                this@argument.arguments = Bundle()
            }
            val bundle = this@argument.requireArguments()
            // bundleOf chooses the typed put for the value's runtime type and stores null as null.
            // For example, id = "42" writes "42" under the key "id", replacing any earlier value.
            bundle.putAll(bundleOf(property.name to value))
        }
    }

class NewsDetailFragment : BaseFragment(R.layout.fragment_news_detail), NewsDetailFragmentVM.View2 {

    private var featureId: String? by argument()
    private var feedId: String? by argument()
    private var id: String? by argument()
    private val viewModel: NewsDetailFragmentVM by FragmentAIMViewModelLazy(this, NewsDetailFragmentVM::class, { this }, null)
    private val binding: NewsDetailFragmentBinding by FragmentViewBindingProperty()
    private var listener: NewsDetailListener? = null

    companion object {

        fun newInstance(
            featureId: String?,
            feedId: String?,
            id: String?
        ): NewsDetailFragment {
            // Assigning through the delegates puts the ids into the arguments bundle, which the
            // framework restores when it recreates the fragment.
            return NewsDetailFragment().apply {
                this.featureId = featureId
                this.feedId = feedId
                this.id = id
            }

        }

    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the host does not implement the listener, the error is logged and listener stays
            // null, so getSearchParams yields null and the forwarding calls below do nothing.
            listener = context as NewsDetailListener
        } catch (e: ClassCastException) {
            logError(this, context.javaClass.simpleName + " must implement " + NewsDetailListener::class.java.simpleName)
        }

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setView runs first so the view model already holds this fragment when attach runs.
        viewModel.setView(this)
        // The screen width is -1 when the fragment has no activity.
        viewModel.attach(featureId, feedId, id, activity?.widthDp() ?: -1, listener?.getSearchParams())
    }

    override fun bindViewModel(vm: NewsDetailFragmentVM) {
        binding.setViewModel(vm)
    }

    override fun showToolbar(metadata: ShareMetadata, actions: List<MetadataAction>) {
        listener?.showActions(metadata, actions)
    }

    override fun showShare(share: ShareSheet) {
        listener?.onShareTrack(share)
    }

}
