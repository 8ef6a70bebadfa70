/*
 * Marks PlayerListener implementations that can be passed to attachView.
 */
package app.player4

import app.player5.PlayerListener

interface PlayerDelegate : PlayerListener
