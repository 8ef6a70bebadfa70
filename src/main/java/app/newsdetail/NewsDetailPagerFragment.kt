/*
 * Shows news items in a pager, starting from a given index. The feature id, feed id and start
 * index are stored in the arguments bundle through the argument delegate and are given to the view
 * model once the view exists. The binding then receives both the view model and this fragment.
 */
package app.newsdetail

import app.hilt.BaseFragment
import android.content.Context
import android.os.Bundle
import android.view.View
import app.util.log.logError
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.FragmentViewBindingProperty
import app.databinding.NewsDetailPagerFragmentBinding
import com.renvolia.templateapp.viewmodel.fragment.news.newsdetail.NewsDetailPagerFragmentVM

class NewsDetailPagerFragment :
    BaseFragment(R.layout.fragment_news_detail_pager), NewsDetailPagerFragmentVM.View2 {

    private var featureId: String? by argument()
    private var feedId: String? by argument()
    /**
     * startIndex is read back as null when it was never set, and attach receives it as null.
     */
    private var startIndex: Int? by argument()
    private val viewModel: NewsDetailPagerFragmentVM by FragmentAIMViewModelLazy(this, NewsDetailPagerFragmentVM::class, { this }, null)
    private val binding: NewsDetailPagerFragmentBinding by FragmentViewBindingProperty()
    private var listener: NewsDetailPagerListener? = null

    companion object {

        fun newInstance(
            featureId: String?,
            feedId: String?,
            startIndex: Int?
        ): NewsDetailPagerFragment {
            return NewsDetailPagerFragment().apply {
                this.featureId = featureId
                this.feedId = feedId
                this.startIndex = startIndex
            }

        }

    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement NewsDetailPagerListener is only logged and leaves
            // listener null. Nothing in this class reads listener.
            listener = context as NewsDetailPagerListener
        } catch (e: ClassCastException) {
            logError(this, context.javaClass.simpleName + " must implement " + NewsDetailPagerListener::class.java.simpleName)
        }

    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view is registered before attach, as in NewsDetailFragment. The fragment is handed
        // to the binding after attach.
        viewModel.setView(this)
        viewModel.attach(featureId, feedId, startIndex)
        binding.setPageFragment(this)
    }

    override fun bindViewModel(vm: NewsDetailPagerFragmentVM) {
        binding.setPagerViewModel(vm)
    }

}
