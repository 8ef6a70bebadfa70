/*
 * Shows the stations screen and ties it to its view model and host. onAttach looks for a
 * StationsHost in the parent fragment, or else in the context. onViewCreated then registers the
 * fragment as the view's view model and starts it with the host's search params. When the view
 * model is ready, it is handed to the data binding.
 */
package app.stations

import app.hilt.BaseFragment
import android.content.Context
import android.os.Bundle
import android.view.View
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.FragmentViewBindingProperty
import app.databinding.StationsFragmentBinding
import com.renvolia.templateapp.viewmodel.fragment.stations.StationsFragmentVM
import app.util.log.logError

class StationsFragment : BaseFragment(R.layout.fragment_stations),
    StationsFragmentVM.StationsView {

    // parent fragment or activity that supplies the navigator
    private var listener: StationsHost? = null

    // View model owned by this fragment
    private val viewModel: StationsFragmentVM by FragmentAIMViewModelLazy(
        this,
        StationsFragmentVM::class,
        { this },
        null
    )

    // Get binding object
    private val binding: StationsFragmentBinding by FragmentViewBindingProperty()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // set view model view
        viewModel.setView(this)
        // Runs after onAttach, so listener is already set if a host was found; if none was, null
        // is passed.
        viewModel.initialize(listener?.getSearchParams())

        binding.fragment = this
    }

    // view model view
    override fun onViewModelReady(vm: StationsFragmentVM) {
        // set binding
        binding.setVm(vm)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            parentFragment?.let {
                // If the parent fragment is not a host, the context is tried instead; a failed
                // cast there is caught by the outer handler.
                listener = try {
                    it as StationsHost
                } catch (e: ClassCastException) {
                    context as StationsHost
                }
            } ?: run {
                listener = context as StationsHost
            }
        } catch (e: ClassCastException) {
            // Only logs the error, so listener stays null and initialize later receives null.
            logError(
                "${context.javaClass.simpleName} must implement " +
                        StationsHost::class.java.simpleName
            )
        }
    }
}
