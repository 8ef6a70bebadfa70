/*
 * Names the station click listener as a host type in the binding package.
 */
package app.binding

import app.drawer.StationClickListener

interface NewsItemsHost : StationClickListener
