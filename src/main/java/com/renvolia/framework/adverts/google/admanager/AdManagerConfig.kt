package com.renvolia.framework.adverts.google.admanager

import app.lifecycle.LifecycleHost

/**
 * Settings of [AdManagerAdProvider]: the lifecycle host whose activity shows its adverts.
 */
class AdManagerConfig(val lifecycleManager: LifecycleHost?)
