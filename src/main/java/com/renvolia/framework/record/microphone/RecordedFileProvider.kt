/*
 * Opens files under the app's data directory in read-only mode, whatever mode the caller asks for.
 * openFile resolves the URI path against the package's dataDir, rejects any path whose canonical
 * form leaves that directory, and opens the result. A missing package is logged and leaves file
 * unset.
 */
package com.renvolia.framework.record.microphone

import android.content.pm.PackageManager
import android.net.Uri
import android.os.ParcelFileDescriptor
import app.provider.EmptyContentProvider
import app.util.log.logWarnWithThrowable
import java.io.File
import java.io.FileNotFoundException

class RecordedFileProvider : EmptyContentProvider() {
    override fun onCreate(): Boolean {
        return true
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        var file: File? = null
        context?.let {
            try {
                val packageManager = it.packageManager
                val packageInfo = packageManager?.getPackageInfo(it.packageName, 0)
                uri.path?.let { path ->
                    val baseDir = packageInfo?.applicationInfo?.dataDir
                    val candidate = File(baseDir, path)
                    // For example, dataDir /data/data/p with path /../x canonicalises to
                    // /data/data/x, which fails isWithin and throws.
                    if (baseDir != null && !isWithin(File(baseDir), candidate)) {
                        throw FileNotFoundException(path)
                    }
                    file = candidate
                }
            } catch (e: PackageManager.NameNotFoundException) {
                logWarnWithThrowable(it, e, "Error Package name not found ")
            }
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    }

    private fun isWithin(base: File, target: File): Boolean {
        val basePath = base.canonicalPath
        val targetPath = target.canonicalPath
        // The appended separator stops a sibling such as /data/data/p2 from matching the base
        // /data/data/p.
        return targetPath == basePath ||
                targetPath.startsWith(basePath.trimEnd(File.separatorChar) + File.separator)
    }
}
