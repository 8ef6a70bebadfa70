/*
 * Hosts the login screen by inflating the data-bound layout and obtaining LoginViewModel. It then
 * registers itself as the model's view and passes the app's version name and code to it.
 */
package com.renvolia.templateapp.ninessologin.view.activity.loginwebview

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.activity.BaseActivity
import app.build.getVersionCode
import app.build.getVersionName
import databinding.LoginWebViewBinding
import login2.LoginViewModel
import sso.R

open class LoginWebViewActivity : BaseActivity(), LoginViewModel.LoginView {

    private lateinit var viewModel: LoginViewModel
    private lateinit var binding: LoginWebViewBinding

    /**
     * Puts the view model on the binding so the layout's binding expressions can use it.
     */
    override fun bindViewModel(vm: LoginViewModel) {
        binding.viewModel = vm
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // While the core is uninitialised, no layout or view model is set up.
        if (isCoreUninitialised) {
            return
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_login_web_view)
        viewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        viewModel.setView(this)
        viewModel.showVersion(getVersionName(), getVersionCode())
        binding.lifecycleOwner = this
    }
}
