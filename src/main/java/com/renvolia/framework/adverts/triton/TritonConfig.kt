package com.renvolia.framework.adverts.triton

import app.model.player.PlaybackController

/**
 * Settings of [TritonAdProvider]: the player whose Triton stream carries the banners.
 */
class TritonConfig(val playbackService: PlaybackController?)
