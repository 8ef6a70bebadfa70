/*
 * Bundles the settings that AppCore.load reads: logger, config feed settings, close behaviour,
 * whether a connection is required, lifecycle host and update checkers.
 */
package app.core

import app.adverts.contract.AdPresenter
import app.adverts.contract.CoreConfigProvider
import app.lifecycle.LifecycleHost
import app.logging.Logger
import app.updater.Updater
import com.renvolia.framework.lifecycle.AppLifecycleManager
import feed.FeedConfig

/**
 * If no updaters are passed, AppCore's update step runs its completion callback at once.
 */
class CoreConfig (
    val logger: Logger,
    val configFeedConfig : FeedConfig,
    val appCloseBehaviour: AdPresenter = DefaultAppCloseBehaviour(),
    val isConnectionRequired: Boolean = false,
    val lifecycleManager: LifecycleHost = AppLifecycleManager,
    vararg val appUpdater: Updater

) : CoreConfigProvider {}
