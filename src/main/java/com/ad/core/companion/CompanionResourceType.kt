package com.ad.core.companion

/**
 * rawValue is what crosses IPC; -1 marks a missing type there.
 */
enum class CompanionResourceType(val rawValue: Int) {

  /**
   * A URL to load as the companion.
   */
  STATIC(1),

  /**
   * Iframe content to display as the companion.
   */
  IFRAME(2),

  /**
   * An HTML payload to display as the companion.
   */
  HTML(3);

  companion object
}
