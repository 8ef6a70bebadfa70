/*
 * Joins menu item clicks with media events, so one host handles clicks and also receives the
 * Disposer from bindDrawer.
 */
package app.binding

import app.menu.MenuItemClickListener
import player.events.MediaEventListener

interface DrawerHost : MenuItemClickListener, MediaEventListener
