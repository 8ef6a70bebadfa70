package consent.ui.items

/**
 * A row of the consent list with a checkbox or a switch.
 */
class ConsentCheckboxItem
