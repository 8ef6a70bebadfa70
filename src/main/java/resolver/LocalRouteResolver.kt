package resolver

import app.player.DefaultServiceListener

/**
 * Decides from the device's own connection whether a stream can play: the default rule, as the
 * player config and the route manager share it.
 */
class LocalRouteResolver : DefaultServiceListener()
