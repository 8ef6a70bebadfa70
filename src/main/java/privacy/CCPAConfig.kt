/*
 * Holds three CCPA options, each NOT_APPLICABLE by default.
 */
package privacy

data class CCPAConfig(val explicitNotice: CCPAOption = CCPAOption.NOT_APPLICABLE,
                      val optOut: CCPAOption = CCPAOption.NOT_APPLICABLE,
                      val lspa: CCPAOption = CCPAOption.NOT_APPLICABLE) {

    companion object
}
