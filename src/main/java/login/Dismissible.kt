/*
 * One dismiss callback; LoginDialogFragment forwards its dismissals to a parent fragment that
 * implements it.
 */
package login

interface Dismissible {
    fun dismiss()
}
