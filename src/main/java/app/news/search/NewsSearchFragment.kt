/*
 * Shows news search results for a query and feature id kept in the fragment's arguments Bundle, so
 * both values stay with the fragment when the system recreates it. newInstance writes them through
 * the two property delegates. onAttach casts the host context to SearchHost. After the view is
 * created, the view model gets this fragment as its view and loads with the query, the feature id
 * and the host's search params.
 */
package app.news.search

import app.hilt.BaseFragment
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.bootstrap.LayoutIds
import app.databinding.FragmentNewsSearchBinding
import app.util.log.logError
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.FragmentViewBindingProperty
import com.renvolia.templateapp.viewmodel.fragment.news.newssearch.NewsSearchFragmentVM
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class NewsSearchFragment : BaseFragment(LayoutIds.newsSearch), NewsSearchFragmentVM.View {

    companion object {
        /**
         * The setters run before the fragment is attached; the delegates create the arguments
         * Bundle on demand.
         */
        fun newInstance(featureId: String?, query: String?): NewsSearchFragment = NewsSearchFragment().apply {
            this.featureId = featureId
            this.query = query
        }
    }

    //** Init
    private var searchHost: SearchHost? = null

    //** Binding
    private val binding by FragmentViewBindingProperty<FragmentNewsSearchBinding>()

    //** Args
    private var featureId: String? by FeatureIdArgument(this)
    /**
     * Both delegates use property.name as the Bundle key, so the keys are "featureId" and "query",
     * and renaming either property changes its stored key.
     */
    private var query: String? by QueryArgument(this)

    //** SearchHost
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the host does not implement SearchHost, the error is only logged and searchHost
            // stays null.
            searchHost = context as SearchHost
        } catch (e: ClassCastException) {
            logError(
                this,
                "${context.javaClass.simpleName} must implement ${SearchHost::class.java.simpleName}"
            )
        }
    }

    //** ViewModel
    private val viewModel: NewsSearchFragmentVM by FragmentAIMViewModelLazy(
        this,
        NewsSearchFragmentVM::class,
        { this },
        null
    )

    //** BaseFragment
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.setView(this)
        // searchHost is null when the cast in onAttach failed, so loadSearch then receives null
        // search params.
        viewModel.loadSearch(query, featureId, searchHost?.getSearchParams())
    }

    //** ViewModelBinding
    override fun bindViewModel(vm: NewsSearchFragmentVM) {
        binding.viewModel = vm
        binding.view = this
    }

    //** Args
    private class QueryArgument(private val fragment: Fragment) :
        ReadWriteProperty<Any, String?> {
        /**
         * An empty Bundle is created on first access, so a read before any value was set returns
         * null instead of failing in requireArguments; a non-String under the key throws
         * ClassCastException from the cast.
         */
        override operator fun getValue(thisRef: Any, property: KProperty<*>): String? =
            (if (fragment.arguments == null) {
                fragment.arguments = Bundle(); fragment.requireArguments()
            } else fragment.requireArguments())[property.name] as String?

        override fun setValue(thisRef: Any, property: KProperty<*>, value: String?) =
            (if (fragment.arguments == null) {
                // putAll with a one-entry bundleOf writes or overwrites only this key, and a null
                // value is stored as a null entry.
                fragment.arguments = Bundle(); fragment.requireArguments()
            } else fragment.requireArguments()).putAll(
                bundleOf(
                    property.name to value
                )
            )
    }

    /**
     * Same logic as QueryArgument; each class keys by property name, so either one works for any
     * String? property.
     */
    private class FeatureIdArgument(private val fragment: Fragment) :
        ReadWriteProperty<Any, String?> {
        override operator fun getValue(thisRef: Any, property: KProperty<*>): String? =
            (if (fragment.arguments == null) {
                fragment.arguments = Bundle(); fragment.requireArguments()
            } else fragment.requireArguments())[property.name] as String?

        override fun setValue(thisRef: Any, property: KProperty<*>, value: String?) =
            (if (fragment.arguments == null) {
                fragment.arguments = Bundle(); fragment.requireArguments()
            } else fragment.requireArguments()).putAll(
                bundleOf(
                    property.name to value
                )
            )
    }
}
