/*
 * Shows the intro (loading) screen and starts up the app through IntroActivityVM. onCreate
 * registers this activity with the view model, then initializes it with the bootstrap components,
 * core, player, app version and an optional push topic taken from the intent extras. The other
 * overrides implement the view model's view interface: one waits for deep-link handling, one binds
 * the view model to the layout, and one opens the startup screen.
 */
package com.renvolia.templateapp.view.activity.intro

import android.os.Bundle
import app.activity.StandaloneActivity
import app.bootstrap.AppBootstrap
import app.bootstrap.LayoutIds
import app.build.getVersionCode
import app.build.getVersionName
import app.core.AppCore
import app.databinding.LoadingBinding
import app.deeplink.DeepLinkManager
import app.intro.IntroActivityVM
import app.media2.Player
import app.push.TopicManager
import app.startup.StartupNavigator
import com.renvolia.templateapp.core.ActivityAIMViewModelLazy
import com.renvolia.templateapp.core.ActivityViewBindingProperty

open class IntroActivity : StandaloneActivity(), IntroActivityVM.IntroActivityView {

  private val viewModel: IntroActivityVM by ActivityAIMViewModelLazy(this, IntroActivityVM::class) { defaultViewModelProviderFactory }
  val binding: LoadingBinding by ActivityViewBindingProperty(LayoutIds.activity_intro)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The owner is set before initialize, so the view model already holds this view when
    // initialization starts.
    viewModel.setOwner(this)
    viewModel.initialize(
      components = AppBootstrap.components,
      appCore = AppCore,
      player = Player,
      versionName = this.getVersionName(),
      versionCode = this.getVersionCode(),
      topic = intent.extras?.let { bundle -> TopicManager.fromBundle(bundle) }
    )
  }

  override fun awaitCompletion(callback: () -> Unit) {
    // The Boolean result is discarded, so the callback runs whether or not the intent was handled
    // as a deep link.
    DeepLinkManager.handleIncomingIntent(this, intent, object : DeepLinkManager.BoolCallback { override fun onComplete(result: Boolean) { callback() } })
  }

  override fun bindViewModel(vm: IntroActivityVM) { binding.setPlayer(vm) }
  override fun onIntroFinished() { StartupNavigator.launchStartupScreen(this) }

}
