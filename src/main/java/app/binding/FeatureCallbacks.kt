/*
 * Media event listener type used as the callbacks of the feature tabs binding.
 */
package app.binding

import player.events.MediaEventListener

interface FeatureCallbacks : MediaEventListener
