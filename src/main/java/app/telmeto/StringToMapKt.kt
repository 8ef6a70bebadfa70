package app.telmeto

fun String.parseMap(): Map<String, String> {
    val pairs = replace("{", "").replace("}", "").split(", ")
    val map = LinkedHashMap<String, String>()
    pairs.forEach {
        // Empty input or an entry without "=" throws; text after a second "=" is dropped.
        map +=
            Pair(it.split("=")[0], it.split("=")[1])
    }
    return map
}

@JvmName("parseMapOf")
fun parseMap(text: String): Map<String, String> = text.parseMap()
