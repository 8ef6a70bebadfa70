package com.renvolia.framework.adverts.google.admob

import app.lifecycle.LifecycleHost

/**
 * Settings of [AdMobAdProvider]: the lifecycle host whose activity shows its adverts.
 */
class AdMobConfig(val lifecycleManager: LifecycleHost?)
