/*
 * Content provider that initialises DebugManager with the application context when it is created.
 * It serves files read-only by resolving the request uri's path against the app's data directory,
 * where resolveInside keeps the result within that directory.
 */
package com.renvolia.framework.debug

import android.content.pm.PackageManager
import android.net.Uri
import android.os.ParcelFileDescriptor
import debug.DebugManager
import app.util.log.logWarnWithThrowable
import app.provider.EmptyContentProvider
import java.io.File
import java.io.FileNotFoundException

internal class InitProvider : EmptyContentProvider() {

    override fun onCreate(): Boolean {
        context?.apply {
            applicationContext?.also { context ->
                DebugManager.initialize(context)
            }
        }

        return true
    }

    // ---------------------------------------------------------------------------------------------
    // Opens a read-only descriptor for the file at the uri's path inside the app's data directory
    // ---------------------------------------------------------------------------------------------

    @Throws(FileNotFoundException::class)
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        var path: File? = null


        try {
            context?.let {
                // When the data directory cannot be read, the uri path is used as given rather
                // than resolved against it.
                val packageName = it.packageManager?.getPackageInfo(it.packageName, 0)?.applicationInfo?.dataDir
                uri.path?.also {
                    if (packageName == null) {
                        path = File(it)
                    } else {
                        path = resolveInside(packageName, it)
                    }
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            logWarnWithThrowable(this, e, "Error Package name not found ")
        }

        return ParcelFileDescriptor.open(path, ParcelFileDescriptor.MODE_READ_ONLY)
    }

    @Throws(FileNotFoundException::class)
    private fun resolveInside(base: String, child: String): File {
        val baseDir = File(base).canonicalFile
        val file = File(baseDir, child).canonicalFile
        // Both paths are canonical, so ".." and symlinks are resolved before the prefix test. For
        // example, base /data/data/a with child ../b gives /data/data/b, which fails the test and
        // is rejected. Appending the separator stops a sibling such as /data/data/ab from passing
        // as inside /data/data/a.
        if (file != baseDir && !file.path.startsWith(baseDir.path + File.separator)) {
            throw FileNotFoundException(child)
        }
        return file
    }

}
