package app.version.base

/**
 * A version made of numbers, most significant first; missing trailing numbers count as zero.
 */
open class BaseVersion(vararg numbers: Int) {

    val numbers: IntArray = numbers

    fun isAtLeast(other: BaseVersion): Boolean {
        for (i in 0 until maxOf(numbers.size, other.numbers.size)) {
            val mine = numbers.getOrElse(i) { 0 }
            val theirs = other.numbers.getOrElse(i) { 0 }
            if (mine != theirs) return mine > theirs
        }
        return true
    }
}
