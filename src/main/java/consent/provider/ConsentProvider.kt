package consent.provider

/**
 * Gives the consent string the user's choices produced, for advert and stream requests.
 */
interface ConsentProvider {
    fun getConsentString(): String
}
