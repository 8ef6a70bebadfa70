package adverts

/**
 * An advert size offered for a placement: [x] wide and [y] high, in density-independent pixels.
 */
interface AdDimensions : AdTypeSpec {
    val x: Int
    val y: Int
}
