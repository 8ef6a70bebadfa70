package app.ui.actionsheet

/**
 * The host of an action sheet, handed to it when it is created.
 */
interface ActionSheetListener
