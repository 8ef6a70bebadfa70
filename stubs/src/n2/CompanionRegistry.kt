// Stand-in for the server-side ad SDK's companion registry (n2.CompanionRegistry): the companion
// handlers whose views are on screen.
package n2

class CompanionRegistry private constructor() {

    val handlers: MutableSet<CompanionHandler> = mutableSetOf()

    fun register(handler: CompanionHandler) {
        handlers.add(handler)
    }

    fun unregister(handler: CompanionHandler) {
        handlers.remove(handler)
    }

    companion object {
        private val instance = CompanionRegistry()

        fun get(): CompanionRegistry = instance
    }
}
