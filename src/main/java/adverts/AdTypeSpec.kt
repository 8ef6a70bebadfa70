package adverts

/**
 * Marks the enums a provider uses for its advert types and placements.
 */
interface AdTypeSpec
