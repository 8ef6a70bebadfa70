/*
 * Shows the debug home screen by inflating the debug_home binding and connecting it to a
 * DebugViewModel scoped to this fragment. onCreateView sets this fragment as the model's owner and
 * hands it DebugManager. The model reports back through onNotified, which binds it to the layout.
 * Refresh requests go up to a parent fragment that implements Refreshable, if any.
 */
package ui.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import debug.DebugManager
import debug.R
import debug2.DebugViewModel
import debugdialog.DebugHomeListener
import databinding.DebugHomeBinding

class DebugHomeFragment : Fragment(), DebugViewModel.View, DebugHomeListener {

    private lateinit var viewModel: DebugViewModel
    private lateinit var binding: DebugHomeBinding

    override fun refresh() {
        (parentFragment as? Refreshable)?.refresh()
    }

    override fun onNotified(vm: DebugViewModel) {
        binding.vm = vm
    }

    /**
     * Returns an empty string when DebugManager.appContext is null.
     */
    override fun getTitle(): String {
        return DebugManager.appContext?.getString(R.string.default_title).orEmpty()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = DataBindingUtil.inflate(inflater, R.layout.debug_home, container, false)

        viewModel = ViewModelProviders.of(this).get(DebugViewModel::class.java)
        viewModel.owner = this
        viewModel.setDebug(DebugManager)
        binding.lifecycleOwner = this


        return binding.root
    }

}
