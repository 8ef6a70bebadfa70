package permission

/**
 * Permission callback.
 *
 */
interface PermissionCallback {

  /**
   * Called when a permission result is processed
   *
   * @param areAllGranted true if all requested permissions were granted
   */
  fun onResult(areAllGranted: Boolean)
}
