package app.telmeto

fun String.parseMap(): Map<String, String> {
    val pairs = replace("{", "").replace("}", "").split(", ")
    val map = LinkedHashMap<String, String>()
    pairs.forEach {
        // Empty entries are skipped; an entry without "=" maps to an empty value; text after the first "=" is kept.
        if (it.isEmpty()) return@forEach
        val parts = it.split("=", limit = 2)
        map +=
            Pair(parts[0], parts.getOrElse(1) { "" })
    }
    return map
}

@JvmName("parseMapOf")
fun parseMap(text: String): Map<String, String> = text.parseMap()
