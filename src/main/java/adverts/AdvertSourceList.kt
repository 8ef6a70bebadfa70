package adverts

/**
 * The advert providers the app offers, in the order they are asked.
 */
class AdvertSourceList(val providers: List<AdProvider<*>>)
