package app.player5

import android.content.Context
import android.widget.FrameLayout

import app.model.player.MediaSource

/**
 * A FrameLayout that is also a Player of media sources, whose bearer may be null.
 */
abstract class PlayerView2(context: Context) : FrameLayout(context), Player<MediaSource?>
