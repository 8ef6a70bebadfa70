package app.player5

import android.content.Context
import android.widget.FrameLayout

import app.model.player.Bearer

/**
 * A FrameLayout that is also a Player whose bearer type is nullable.
 */
abstract class PlayerView2(context: Context) : FrameLayout(context), Player<Bearer?>
