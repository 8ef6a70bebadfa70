/*
 * Carries device and display details as ready-made strings and joins them into a labelled,
 * newline-separated report through toString.
 */
package app.diagnostics

internal class DeviceInfo(
    private val manufacturer: String,
    private val brand: String,
    private val model: String,
    private val api_level: String,
    private val resolution: String,
    private val size: String,
    private val density: String,
    private val maxHeapSize: String
) {
    /**
     * Each value prints on its own line after a header line, and every value is wrapped in single
     * quotes.
     */
    override fun toString() =
        "Device Info:\nmanufacturer='$manufacturer'\nbrand='$brand'\nmodel='$model'\napi_level='$api_level'" +
            "\nresolution='$resolution'\nsize='$size'\ndensity='$density'\nmaxHeapSize='$maxHeapSize'"
}
