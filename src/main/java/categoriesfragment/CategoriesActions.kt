package categoriesfragment

/**
 * Implemented by the activity that hosts the push categories screen.
 */
interface CategoriesActions {

    /**
     * The categories are done with; the host moves on to the next start-up screen.
     */
    fun launchStartupScreen()
}
