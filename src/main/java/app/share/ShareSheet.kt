/*
 * Shares text, with an optional image, through a bottom sheet that lists apps able to take a
 * plain-text send. When imageUrl is set, share loads it, saves the bitmap to a file and turns that
 * file into a content URI under packageName + ".provider". If there is no URL or the load fails,
 * it goes on without an image. showShareSheet then matches the send-capable activities to
 * installed apps and shows them with AppListAdapter. Picking a row launches a send aimed at that
 * package, reports the outcome to the listener and dismisses the dialog.
 */
package app.share

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.context2.R
import app.image.request.ImageLoadListener
import app.image.request.ImageRequestProvider
import app.util.log.logWarnWithThrowable
import com.google.android.material.bottomsheet.BottomSheetDialog
import drawable.saveBitmap
import drawable.toImageRequest
import framework.utils.extensions.isEqualTo

/**
 * Use the share sheet to allow the user to share text and an optional image. Generate the share sheet,
 * and use the [share] method to complete the task.
 */
class ShareSheet(
    val text: String,
    private val imageUrl: String? = null,
    private val height: Int? = null
) {

    /**
     * The listener gets true once the chosen app starts and false on ActivityNotFoundException. It
     * is not called if the sheet is closed without a pick.
     */
    fun share(
        context: Activity,
        imageRequestFactory: ImageRequestProvider,
        listener: ((Boolean) -> Unit)? = null
    ) {

        imageUrl?.let {

            // When no height is given, MATCH_PARENT is passed as the requested height.
            it.toImageRequest(imageRequestFactory)
                .withHeight(height ?: ViewGroup.LayoutParams.MATCH_PARENT)
                .loadWithListener(
                    context,
                    object : ImageLoadListener {
                        override fun onLoadFailed(e: Exception): Boolean {

                            // The load finishes asynchronously, so the activity may already be
                            // destroyed. In that case no dialog is shown.
                            if (context.isDestroyed) {
                                return true
                            }

                            showShareSheet(context, text, null, listener)

                            return true
                        }

                        override fun onResourceReady(drawable: Drawable): Boolean {

                            if (context.isDestroyed) {
                                return true
                            }

                            var contentUri: Uri? = null

                            try {
                                // A drawable that is not a BitmapDrawable throws here. The catch
                                // below still shows the sheet, with contentUri left null.
                                val bitmap = (drawable as BitmapDrawable).bitmap
                                val bitmapFile = saveBitmap(bitmap, context)

                                // If saveBitmap returns null, contentUri stays null and only text
                                // is shared.
                                bitmapFile?.let { file ->
                                    contentUri = FileProvider.getUriForFile(
                                        context,
                                        context.applicationContext.packageName + ".provider",
                                        file
                                    )
                                }

                                showShareSheet(context, text, contentUri, listener)

                            } catch (e: Exception) {
                                logWarnWithThrowable(this, e)
                                showShareSheet(context, text, contentUri, listener)
                            }

                            return true
                        }
                    })
        } ?: showShareSheet(context, text, null, listener)
    }

    private fun showShareSheet(activity: Activity, text: String, uri: Uri?, listener: ((Boolean) -> Unit)?) {

        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
        }

        // Finds activities that accept ACTION_SEND with text/plain and the default category, with
        // this activity as the caller.
        val resInfo = activity.applicationContext.packageManager.queryIntentActivityOptions(
            activity.componentName,
            null,
            intent,
            PackageManager.MATCH_DEFAULT_ONLY
        )

        val installedApps = activity.applicationContext.packageManager.getInstalledApplications(0)
        val load = mutableMapOf<String, ApplicationInfo>()

        // Each resolved activity is compared with every installed app. The map is keyed by package
        // name, so a package with several share activities, say two matches from one app, yields a
        // single row.
        resInfo.forEach { first ->
            installedApps.forEach { second ->

                if (first.activityInfo.packageName?.isEqualTo(second.packageName) == true) {
                    load[second.packageName] = second
                }
            }
        }

        // mutableMapOf keeps insertion order, so rows follow the order of first matches in
        // resInfo.
        val items = load.values.toMutableList()

        val dialog = BottomSheetDialog(activity)

        val shareSheetContent =
            activity.layoutInflater.inflate(R.layout.share_sheet, null)

        (shareSheetContent.findViewById<View>(R.id.title) as TextView).text = activity.getString(R.string.share_title)

        shareSheetContent.findViewById<RecyclerView>(R.id.recyclerView).apply {

            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)

            adapter = AppListAdapter(items, object : AppListAdapter.OnAppSelectedListener {
                override fun onAppSelected(app: ApplicationInfo?) {

                    // A destroyed activity or a null app returns before the listener is called or
                    // the dialog is dismissed.
                    if (activity.isDestroyed || app == null) {
                        return
                    }

                    try {

                        // Only packages whose name contains "twitter" get type image/png, the
                        // image stream when a URI exists, and the text. Every other app gets text
                        // only. The image type is set even when uri is null.
                        if (app.packageName.contains("twitter")) {
                            val share = Intent(Intent.ACTION_SEND).apply {
                                `package` = app.packageName
                                type = "image/png"

                                uri?.let {
                                    putExtra(Intent.EXTRA_STREAM, it)
                                }

                                putExtra(Intent.EXTRA_TEXT, text)
                            }

                            activity.startActivity(share)

                            listener?.invoke(true)

                        } else {
                            val share = Intent(Intent.ACTION_SEND).apply {
                                `package` = app.packageName
                                type = "text/plain"

                                putExtra(Intent.EXTRA_TEXT, text)
                            }

                            activity.startActivity(share)

                            listener?.invoke(true)
                        }

                    } catch (e: ActivityNotFoundException) {
                        // Only ActivityNotFoundException is caught here. In either outcome the
                        // dialog is dismissed below.
                        logWarnWithThrowable(this, e)

                        listener?.invoke(false)
                    }

                    dialog.dismiss()
                }
            })
        }

        dialog.setContentView(shareSheetContent)
        dialog.show()
    }
}
