/*
 * Hosts a debug screen in a dialog: a toolbar above a container into which child fragments are
 * swapped, starting with the home fragment. Moving forward goes through showFragment, which pushes
 * onto the child back stack. Toolbar back, hardware back and login success all go through
 * onBackPressed, which pops one entry or dismisses the dialog once nothing is left to pop.
 * onBackStackChanged then resyncs the toolbar title and back arrow to whichever child is now last.
 * Cancel and dismiss are forwarded to an optional DismissListener set by the caller.
 */
package debugdialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import debug.DebugManager
import debug.R
import debug.databinding.DebugDialogBinding
import drawable.applyTintFilter
import drawable.resolveThemeDrawable
import login.Dismissible
import login.LoginDialogFragment
import ui.debug.DebugHomeFragment
import ui.debug.Refreshable
import viewmodel.DebugDialogFragmentVM

class DebugDialogFragment constructor() : DialogFragment(), DebugDialogFragmentVM.Host,
    FragmentManager.OnBackStackChangedListener, Refreshable, Dismissible {
    private lateinit var viewModel: DebugDialogFragmentVM
    private lateinit var binding: DebugDialogBinding
    private var listener: DismissListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_Dialog)
    }

    override fun onBackStackChanged() {
        // The last entry in the child fragment list is taken as the visible screen; its title goes
        // on the toolbar, and the back arrow is shown only away from the home screen.
        var homeFragment =
            childFragmentManager.fragments.get(childFragmentManager.fragments.size - 1) as DebugHomeListener
        binding.toolbar.title = homeFragment.title
        if (homeFragment is DebugHomeFragment) {
            binding.toolbar.navigationIcon = null
        } else {
            context?.let {
                var color = ContextCompat.getColor(it, android.R.color.white)
                // A white tint is applied to the theme's back icon before it is set on the
                // toolbar.
                binding.toolbar.navigationIcon = applyTintFilter(color, it.resolveThemeDrawable(R.attr.backIcon))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.debug_dialog, container, false)
        viewModel = ViewModelProviders.of(this).get(DebugDialogFragmentVM::class.java)
        binding.toolbar.dismissPopupMenus()
        binding.toolbar.setNavigationOnClickListener { v: View? -> onBackPressed() }
        dialog?.let {
            it.setOnKeyListener(object : DialogInterface.OnKeyListener {
                override fun onKey(v: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
                    // Only the key-up of back is acted on and consumed, so one press moves back
                    // exactly one step.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                        onBackPressed()
                        return true
                    }
                    return false
                }
            })
        }
        childFragmentManager.addOnBackStackChangedListener(this)
        var homeFragment =
            DebugHomeFragment()
        // The home screen is added without addToBackStack, so popping can never remove it; a new
        // fragment has no tag yet, so "Home" becomes its tag.
        childFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, homeFragment,
                homeFragment.tag ?: "Home")
            .commit()
        binding.toolbar.title = homeFragment.title
        // bindViewModel is the Host callback through which the view model is put on the binding.
        viewModel.setOwner(this)
        viewModel.notifyHost()
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onCancel()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss()
    }

    private fun showFragment(fragment: Fragment, tag: String, title: String) {
        childFragmentManager.beginTransaction()
            .setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.fade_out,
                android.R.anim.fade_in, android.R.anim.slide_out_right)
            .replace(R.id.fragment_container, fragment, tag)
            .addToBackStack(tag)
            .commit()
        binding.toolbar.title = title
    }

    private fun onBackPressed() {
        // popBackStackImmediate returns false when the stack is empty, meaning the home screen is
        // showing, so back then closes the whole dialog.
        if (!childFragmentManager.popBackStackImmediate()) {
            dismiss()
        }
    }

    fun setListener(listener: DismissListener?) {
        this.listener = listener
    }

    override fun onStart() {
        super.onStart()
        getDialog()?.let {
            // The size comes from dimension resources in pixels and is applied on every start,
            // once the dialog window exists.
            it.window?.setLayout(resources.getDimensionPixelSize(R.dimen.debug_dialog_width),
                resources.getDimensionPixelSize(R.dimen.debug_dialog_height))
        }
    }

    override fun bindViewModel(vm: DebugDialogFragmentVM) {
        binding.setViewModel(vm)
    }

    override fun refresh() {
        var loginFragment =
            LoginDialogFragment()
        // Pushing login onto the back stack lets a successful login pop back to the screen beneath
        // it.
        showFragment(loginFragment, loginFragment.tag ?: "Login", loginFragment.title)
    }

    /**
     * Sets the tester flag, runs the configured action, then pops the login screen.
     */
    override fun onLoginSuccess() {
        DebugManager.setAimTester(true)
        DebugManager.runConfigAction()
        onBackPressed()
    }

    interface DismissListener {

        fun onDismiss()

        fun onCancel()
    }
}
