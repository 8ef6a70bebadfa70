/*
 * Empty generic base that makes every subclass a player event listener.
 */
package provider

import app.model.player.PlayerEventListener

abstract class BaseProvider<PConfig : Any?> : PlayerEventListener {

}
