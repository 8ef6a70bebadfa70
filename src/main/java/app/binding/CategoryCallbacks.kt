/*
 * Combines category row click handling with media event listening for one host.
 */
package app.binding

import app.categories.adapter.CategoryRowAdapter
import player.events.MediaEventListener

interface CategoryCallbacks : CategoryRowAdapter.OnCategoryClickListener,
    MediaEventListener
