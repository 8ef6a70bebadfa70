package app.util2

import collections.CompactList
import scope.Scope

/** Adds [collection] to [result], reusing [result] when it already is a LinkedHashSet. */
fun <T> union(result: Collection<T>?, collection: Collection<T>) = when {
	// An empty addition returns result untouched, which may be null.
	collection.isEmpty() -> result
	// Returns the caller's own collection, not a copy.
	result == null -> collection
	// Only a LinkedHashSet is mutated in place; any other result is copied first.
	result is LinkedHashSet<T> -> {
		when {
			result.addAll(collection) -> result
			else -> result
		}
	}
	else -> LinkedHashSet<T>(result).apply { addAll(collection) }
}

/** Keeps the non-null scopes other than [Scope.Default]. */
fun excludeDefaultScopes(scopes: Iterable<Scope?>) = CompactList<Scope>().apply {
	scopes.forEach { when (it) {
		is Scope -> {
			when {
				// Identity check, so only the Default instance itself is dropped.
				it === Scope.Default -> null
				else -> it
			}
		}
		else -> it
	}
		?.let(this::add) }
}
