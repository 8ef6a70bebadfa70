package scope

/**
 * A scope; [Default] is the one that applies when none is named.
 */
open class Scope {
    companion object {
        val Default = Scope()
    }
}
