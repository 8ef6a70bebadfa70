package app.ui

class TransactionTracker {
    private var changed = false
    private var depth   = 0
    private var lockCount = 0
    private var muted   = false

    /** increments depth, sets changed=false on the outermost begin */
    fun beginTransaction() {
        // Only the outermost begin resets, so a change marked at an outer level
        // survives a nested begin.
        if (depth == 0) changed = false
        depth++
    }

    /** decrements depth, never below zero */
    fun endTransaction() {
        // Unbalanced end calls are ignored rather than going negative.
        if (depth > 0) depth--
    }

    fun lock() {
        lockCount++
    }

    fun unlock() {
        if (lockCount > 0) lockCount--
    }

    /** no transaction in progress */
    fun isIdle() = depth == 0

    /** no transaction in progress and a change was marked */
    fun isReadyToCommit() = depth == 0 && changed

    fun isUnmuted() = !muted

    fun isMuted() = muted

    /**
     * Only counts toward a commit once depth returns to zero.
     */
    fun markChanged() {
        changed = true
    }

    fun setMuted(flag: Boolean) {
        muted = flag
    }

}
