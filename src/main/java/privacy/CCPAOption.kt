package privacy

/**
 * The value of one CCPA flag.
 */
enum class CCPAOption {
    NOT_APPLICABLE
}
