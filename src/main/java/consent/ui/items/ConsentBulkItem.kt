package consent.ui.items

/**
 * The row that sets every item of the consent list at once.
 */
class ConsentBulkItem
