package adrequests

/**
 * A loaded advert, released with dispose.
 */
interface AdvertHandle {

    fun dispose()
}
