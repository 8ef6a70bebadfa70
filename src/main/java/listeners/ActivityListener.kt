package listeners

/**
 * Implemented by the activity that hosts the home screen and its pages.
 */
interface ActivityListener
