/*
 * Read-only content provider that hands out file descriptors for files in the app cache directory;
 * every query, insert, update and delete is a no-op returning null or 0.
 */
package com.renvolia.framework.androidauto

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File
import java.io.FileNotFoundException

class AlbumArtContentProvider : ContentProvider() {

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String?>?) = 0

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun onCreate() = true

    @Throws(FileNotFoundException::class)
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        // Returns null before the provider is attached to a context.
        val context = this.context ?: return null
        val file = File(uri.path ?: "")
        // The URI path is used directly as a file path. canonicalPath resolves .. segments and
        // symbolic links before the prefix check, and the trailing separator keeps a sibling such
        // as cache2 from matching cache.
        if (!file.exists()) throw FileNotFoundException(uri.path)
        // Only files inside the cache directory are served
        if (!file.canonicalPath.startsWith(context.cacheDir.canonicalPath + File.separator)) throw FileNotFoundException()
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    }

    override fun query(
        uri: Uri,
        projection: Array<String?>?,
        selection: String?,
        selectionArgs: Array<String?>?,
        sortOrder: String?
    ): Cursor? = null

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String?>?
    ) = 0
}
