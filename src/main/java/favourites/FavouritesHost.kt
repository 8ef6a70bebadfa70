package favourites

/**
 * Implemented by the activity that hosts the favourite tracks screen.
 */
interface FavouritesHost
