package permission

/**
 * Texts of the dialog shown when a permission was denied and may be asked for again.
 */
class PermissionRationale(rationale: String, ok: String, cancel: String) {
    val message: String = rationale
    val positiveLabel: String = ok
    val negativeLabel: String = cancel
}
