/*
 * Holds build identifiers and renders them as a labelled multi-line text block through toString.
 */
package app.diagnostics

internal class BuildInfo(
    private val versionName: String,
    private val versionCode: Long,
    private val buildType: String
) {
    override fun toString() =
        "Build Info:\nversionName='$versionName'\nverisionCode=$versionCode\nbuildType='$buildType'"
}
