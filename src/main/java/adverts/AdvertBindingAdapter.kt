package adverts

import adrequests.AdvertRequest
import androidx.databinding.BindingAdapter
import com.renvolia.framework.adverts.view.AIMAdView

/**
 * Binds an advert config and the request that hears its events into an advert slot.
 */
object AdvertBindingAdapter {

    @BindingAdapter("adConfig", "adRequest", requireAll = false)
    @JvmStatic
    fun bindAdvert(view: AIMAdView, config: AdConfig?, request: AdvertRequest?) {
        view.load(config, request)
    }
}
