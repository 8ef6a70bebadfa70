/*
 * Lock screen for the Android Auto module that shows player state through data binding and ignores
 * the back button. onCreate inflates the layout, gets an activity-scoped PlayerAction, registers
 * the activity as its listener and asks it to notify the selection. The view model reaches the
 * layout through bindViewModel.
 */
package com.renvolia.framework.androidauto.view.activity.androidautolockscreen

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import app.activity.BaseActivity
import com.renvolia.framework.androidauto.R
import databinding.AndroidAutoLockScreenBinding
import app.player.ui.PlayerAction

class AndroidAutoLockScreenActivity : BaseActivity(), PlayerAction.Listener {

    private lateinit var viewModel: PlayerAction
    private lateinit var binding: AndroidAutoLockScreenBinding

    override fun bindViewModel(vm: PlayerAction) {
        binding.viewModel = vm
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is assigned before the listener is registered, so bindViewModel can use it even
        // if the callback fires during setListener or notifySelected.
        binding = DataBindingUtil.setContentView<ViewDataBinding>(
            this,
            R.layout.android_auto_lock_screen
        ) as AndroidAutoLockScreenBinding
        viewModel = ViewModelProvider(this).get(PlayerAction::class.java)
        viewModel.setListener(this)
        viewModel.notifySelected()
        // Without a lifecycle owner, the binding does not observe LiveData used by the layout.
        binding.lifecycleOwner = this
    }

    // Back presses are ignored on this screen
    override fun onBackPressed() {}

}
