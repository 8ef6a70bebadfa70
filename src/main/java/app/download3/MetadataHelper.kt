/*
 * Keeps a map of download metadata keyed by the MD5 of each download's file URL, persists it as
 * one Java-serialized HashMap file, and writes PNG thumbnails beside it. init loads the file, from
 * the app's external podcasts directory for private storage or from a MediaStore audio entry for
 * public storage, into LiveData that observers watch. Later changes go through updateMetadata into
 * a lazily created channel. One consumer coroutine takes each item in turn: bitmap items write a
 * thumbnail and add an entry, id items remove one. Every persisted change rewrites the whole map
 * and then fires a META_DATA_UPDATED event on the main thread.
 */
package app.download3

import android.app.RecoverableSecurityException
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import download.DownloadConfigBase.StorageType
import download.DownloadContent
import download.DownloadEvent
import download.DownloadEvent.EventType.META_DATA_UPDATED
import download.DownloadListener
import download.DownloadRequest
import download.DownloadState
import app.download2.DownloadConfig
import app.util.log.logDebug
import app.util.log.logError
import app.util.log.logErrorWithThrowable
import app.util.log.logInfo
import framework.utils.extensions.startTaskAsync
import framework.utils.extensions.md5
import framework.utils.extensions.putInMap
import framework.utils.extensions.removeFromMap
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InvalidClassException
import java.io.ObjectInputStream
import java.io.ObjectStreamClass
import java.io.ObjectOutputStream
import java.io.OutputStream
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class MetadataHelper {

    /**
     * Holds the in-memory map. It stays null until init loads a stored file; setting its value
     * must happen on the main thread, as LiveData requires.
     */
    private val metadata = MutableLiveData<MutableMap<String, DownloadMetadata>>()
    private var listener: DownloadListener? = null
    /**
     * Created on the first updateMetadata call. Its single consumer, started in
     * startMetadataUpdater, serializes every metadata and thumbnail write.
     */
    private var queue: Channel<DownloadItem>? = null

    private fun getStorageUri(context: Context, config: DownloadConfig) =
        if (config.storageType == StorageType.PRIVATE) {
            // App specific external files dir for podcasts
            context.getExternalFilesDir(
                Environment.DIRECTORY_PODCASTS
            )?.let {
                // A "file://" Uri pointing at the directory
                Uri.fromFile(it)
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10+
                MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            } else {
                MediaStore.Files.getContentUri("external")
            }
        }

    private fun findPrivateFileUri(storageUri: Uri, fileName: String): Uri? {
        val pathUri = Uri.withAppendedPath(storageUri, fileName)
        val filePath = pathUri.path ?: return null
        return if (File(filePath).exists()) pathUri
        else null
    }

    private fun findMetadataUriInMediaStore(context: Context, storageUri: Uri, fileName: String): Uri? {
        logDebug(this, "getMetadataContentUriFromMediaStore")

        // Find an existing record using a filter query
        val selection = "${MediaStore.Images.Media.DISPLAY_NAME} LIKE ?"

        // The trailing % makes this a prefix match. It also finds entries created by
        // createNewMediaStoreEntry, whose names end in a timestamp, such as
        // "pkg.downloadmanager.metadata.1700000000000".
        val selectionArgs = arrayOf("$fileName%")
        // Newest first, so when several timestamped copies exist, the most recently added one is
        // read or overwritten.
        val sortOrder = "${MediaStore.Images.Media.DATE_ADDED} DESC"

        val cursor = context.contentResolver.query(
                storageUri, arrayOf(MediaStore.Images.Media._ID), selection, selectionArgs, sortOrder
        )
        logDebug(this, "rows : ${cursor?.count ?: 0}")

        return if (cursor != null && cursor.moveToFirst()) {
            val column = cursor.getColumnIndex(MediaStore.Images.Media._ID)
            val id = cursor.getInt(column)
            cursor.close()
            // Point to the newest matching record by its id
            Uri.withAppendedPath(storageUri, id.toString())
        } else {
            cursor?.close()
            null
        }
    }

    private fun getMetadataFileName(context: Context) = "${context.packageName}.downloadmanager.metadata"

    /**
     * Returns null when the storage Uri itself is null, for example when there is no external
     * files dir.
     */
    private fun findExistingMetadataUri(context: Context, uri: Uri?, config: DownloadConfig, fileName: String) =
            if (uri == null) null
        else {
            if (config.storageType == StorageType.PRIVATE) findPrivateFileUri(uri, fileName)
            else findMetadataUriInMediaStore(context, uri, fileName)
        }

    // MD5 hash of the image url + title gives a unique thumbnail file name
    private fun getThumbnailFileName(url: String?, title: String?) = (url + title).md5()

    private fun findExistingThumbnailUri(
        context: Context,
        uri: Uri,
        config: DownloadConfig,
        fileName: String?
    ): Uri? =
        if (fileName == null) null
        else {
            // Thumbnails are looked up only in private storage; public storage always yields null
            // here.
            if (config.storageType == StorageType.PRIVATE) findPrivateFileUri(
                uri,
                fileName
            ) else null  // TODO Handle
        }


    /**
     * Read metadata
     */
    private fun readMetadata(context: Context, uri: Uri): HashMap<String, DownloadMetadata>? {
        logDebug(this, "readMetadataWithUri")

        var map: HashMap<String, DownloadMetadata>? = null

        try {
            // Read-only access
            val descriptor = context.contentResolver.openFileDescriptor(uri, "r")
            // use closes the ParcelFileDescriptor even when reading throws.
            descriptor?.use { pfd -> pfd.fileDescriptor?.let {

                try {
                    FileInputStream(it).apply {
                        val iStream = object : ObjectInputStream(this) {
                            override fun resolveClass(desc: ObjectStreamClass): Class<*> {
                                // Deserialization is limited to the classes that isMetadataClass
                                // accepts. Any other class in the stream raises
                                // InvalidClassException, which is an IOException, so the read is
                                // logged below and the map stays null.
                                if (!isMetadataClass(desc.name)) {
                                    throw InvalidClassException(desc.name, "Unexpected class in metadata")
                                }
                                return super.resolveClass(desc)
                            }
                        }
                        try {
                            map = iStream.readObject() as HashMap<String, DownloadMetadata>
                        } finally {
                            iStream.close()
                            close()
                        }
                    }
                } catch (ex: Exception) {
                    // IO and cast failures are logged here. Anything else is rethrown and ends up
                    // in the outer catch, which also returns null.
                    if (ex !is IOException && ex !is ClassCastException) throw ex
                    logErrorWithThrowable(this, ex, "Metadata read failed:")
                }
            } }
        } catch (ex: Exception) {
            logError(this, ex)
        }

        return map
    }

    /**
     * A name such as "[I" trims to "I", a one-character primitive array, and is accepted.
     * "[Ljava.lang.String;" becomes "java.lang.String", package "java.lang", and is accepted. The
     * package must match exactly, so "java.util.concurrent.X" is rejected.
     */
    private fun isMetadataClass(name: String): Boolean {
        val elementName = name.trimStart('[')
        if (elementName != name && elementName.length == 1) return true
        val className = if (elementName != name) elementName.removePrefix("L").removeSuffix(";") else name
        val packageName = className.substringBeforeLast('.', "")
        return packageName == "java.lang" || packageName == "java.util" ||
                packageName == DownloadMetadata::class.java.name.substringBeforeLast('.', "") ||
                packageName == DownloadContent::class.java.name.substringBeforeLast('.', "")
    }


    private fun startMetadataUpdater() {

        CoroutineScope(Dispatchers.Default).launch {
            // The loop runs until the channel is closed. await makes each item finish before the
            // next is received, so file writes never overlap.
            queue?.let { q ->

                // The metadata LiveData is set by the task, so it runs on the main thread.
                for (request in q) startTaskAsync(this, Dispatchers.Main) {
                    // A thumbnail is written only when both the bitmap and the image URL are
                    // present. Its Uri, or null, is stored in the entry.
                    if (request is BitmapDownloadItem) {
                        val thumbUri =
                            if (canWriteThumbnail(request.bitmap, request.downloadRequest.content.downloadImageUrl))
                                writeThumbnail(request, getStorageUri(request.context, request.config))
                            else
                                null

                        // The content's image Uri is set and the event fired only when the
                        // metadata file was actually written.
                        if (addMetadataTo(request, getStorageUri(request.context, request.config), thumbUri)) {
                            request.downloadRequest.content.downloadImageUri = thumbUri
                            notifyMetadataUpdated(request, getMetadata(request.downloadRequest.content))
                        }
                    } else if (request is IdDownloadItem) {
                        // The entry is read before deletion so the event can carry the removed
                        // metadata.
                        val meta = getMetadata(request.downloadRequest.content)
                        if (deleteMetadata(request, getStorageUri(request.context, request.config))) {
                            notifyMetadataUpdated(request, meta)
                        }
                    }
                }.await()
            }
        }
    }


    /**
     * Write Download metadata.
     */
    private fun writeMetadataAtUri(uri: Uri, fileName: String, request: BitmapDownloadItem, storageUri: Uri,
                                   meta: DownloadMetadata, shouldTryAgain: Boolean): Boolean {

        logDebug(this, "writeMetadataAtUri\n$meta\nUri($uri)")

        try {
            val outputStream: OutputStream? =
                request.context.contentResolver.openOutputStream(uri)
            // The entry goes into the shared map before the stream is checked.
            // writeMetadataToStream then serializes the whole map, not just this entry.
            metadata.putInMap(request.getRequestKey(), meta)

            outputStream?.let { stream ->
                writeMetadataToStream(stream)

            } ?: run {
                throw IOException("File descriptor can't be null")
            }

        } catch (ex: Exception) {

            // Applies on Android 10+ public storage when access to the existing MediaStore entry
            // is denied. A fresh timestamped entry is created and the write is retried once with
            // shouldTryAgain false, so it cannot recurse again.
            if (isRecoverableSecurityError(ex, request.config.storageType) && shouldTryAgain) {

                val thumbnailUri = createNewMediaStoreEntry(request.context, storageUri, fileName)
                if (thumbnailUri != null) {
                    return writeMetadataAtUri(thumbnailUri, fileName, request, storageUri, meta, false)
                }

            } else {
                logError(this, ex)
            }

            return false
        }

        return true
    }

    private fun writeMetadataToStream(stream: OutputStream) {
        try {
            ObjectOutputStream(stream).apply {
                // Copies the current map into a plain HashMap so that a snapshot is written,
                // whatever map type the LiveData holds.
                writeObject(HashMap(metadata.value?.toMap() ?: emptyMap()))
                close()
                stream.flush()
                stream.close()
            }
        } catch (ex: IOException) {
            logErrorWithThrowable(this, ex, "Metadata write failed:")
            runCatching { stream.close() }
            // Rethrows after closing so the caller's catch returns false.
            throw ex
        }
    }

    /**
     * Write thumbnail.
     * If existing thumbnail is not available at the uri, a new one is created.
     */
    private fun writeThumbnail(request: BitmapDownloadItem, storageUri: Uri?): Uri? {
        logDebug(this, "writeThumbnailTo $storageUri")

        return if (storageUri == null) null
        else {
            val downloadUrl = request.downloadRequest.content.downloadImageUrl
            val title = request.downloadRequest.content.downloadTitle
            val bitmap = request.bitmap ?: return null
            val fileName = getThumbnailFileName(downloadUrl, title)

            val existingThumbnailUri = findExistingThumbnailUri(
                request.context, storageUri, request.config, fileName
            )

            // If no thumbnail exists, a new file is created, and only in private storage. Public
            // storage returns null, leaving the entry without a thumbnail.
            if (existingThumbnailUri == null) {
                logInfo(this, "Existing thumbnail not found")

                // Create a new file
                val thumbnailUri = if (request.config.storageType == StorageType.PRIVATE)
                    createNewExternalFile(storageUri, fileName)
                else
                    null //TODO Handle

                if (thumbnailUri != null) {
                    logInfo(this, "New Uri for thumbnail created")
                    writeThumbnailWithUri(request, storageUri, bitmap, thumbnailUri, fileName, false)
                } else {
                    logInfo(this, "New Uri for thumbnail could not be created")
                    null
                }

            } else {
                // An existing thumbnail with the same url+title hash is overwritten in place.
                writeThumbnailWithUri(request, storageUri, bitmap, existingThumbnailUri, fileName, true)
            }
        }
    }

    private fun writeThumbnailWithUri(
        request: BitmapDownloadItem, storageUri: Uri?, bitmap: BitmapDrawable,
        thumbnailUri: Uri, fileName: String?, shouldTryAgain: Boolean
    ): Uri? {
        logDebug(this, "writeThumbnailWithUri Uri($thumbnailUri)")
        try {
            val stream = request.context.contentResolver.openOutputStream(thumbnailUri)

            return if (stream == null) null
            else try {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                stream.close()
                thumbnailUri
            } catch (ex: IOException) {
                logErrorWithThrowable(this, ex, "Thumbnail write failed:")
                null
            }
        } catch (ex: Exception) {
            logError(this, ex)
        }
        return null
    }

    /**
     * Write Download metadata.
     */
    private fun addMetadataTo(request: BitmapDownloadItem, storageUri: Uri?, thumbnailUri: Uri?): Boolean {
        if (storageUri == null) return false

        logDebug(this, "addMetadataTo $storageUri")
        val fileName = getMetadataFileName(request.context)
        val meta = buildMetadata(request.downloadRequest.content, thumbnailUri)
        val existingMetadataUri = findExistingMetadataUri(request.context, storageUri, request.config, fileName)

        // A new file is written without a retry, because the app just created it. An existing file
        // is written with one retry allowed, because it may not be writable.
        return if (existingMetadataUri == null) {
            logInfo(this, "Existing metadata not found")

            // Create a new file
            val metadataUri =
                if (request.config.storageType == StorageType.PRIVATE) createNewExternalFile(
                    storageUri,
                    fileName
                )
                else createNewMediaStoreEntry(request.context, storageUri, fileName)

            if (metadataUri != null) {
                logInfo(this, "Writing new metadata")
                writeMetadataAtUri(metadataUri, fileName, request, storageUri, meta, false)
            } else {
                logInfo(this, "New metadata file could not be created")
                false
            }

        } else {
            logInfo(this, "Existing metadata found, overwriting...")
            writeMetadataAtUri(existingMetadataUri, fileName, request, storageUri, meta, true)
        }
    }

    /**
     * The key is getMetadataKey(content), the MD5 of downloadFileUrl. Null Uris are stored as null
     * strings, and applyStoredUris turns them back into null Uris.
     */
    private fun buildMetadata(
        content: DownloadContent,
        thumbnailUri: Uri?
    ) = DownloadMetadata(
        getMetadataKey(content), content.downloadTitle,
        content.downloadDescription, thumbnailUri?.toString(),
        content.contentSpecificExtras, content.downloadFileUri?.toString(), content.downloadFileUrl
    )

    private fun createNewExternalFile(
        storageUri: Uri, fileName: String
    ): Uri? {
        logDebug(this, "createNewExternalFileEntry")
        val fileUri = Uri.withAppendedPath(storageUri, fileName)
        val filePath = fileUri.path ?: return null
        // createNewFile returns false if the file already exists, so an existing name yields null
        // rather than reusing it.
        return if (File(filePath).createNewFile()) {
            fileUri
        } else null
    }

    private fun createNewMediaStoreEntry(
        context: Context,
        storageUri: Uri,
        fileName: String
    ): Uri? {
        logDebug(this, "createNewMediaStoreEntry")
        // The millisecond suffix gives each entry a distinct display name. The prefix query in
        // findMetadataUriInMediaStore still finds it.
        val metadataFileName = "$fileName.${System.currentTimeMillis()}"

        val values = ContentValues().apply {
            put(MediaStore.Audio.Media.TITLE, metadataFileName)
            // The entry is inserted into the audio collection returned by getStorageUri, so it
            // carries an audio MIME type.
            put(MediaStore.Audio.Media.MIME_TYPE, "audio/*")
            put(MediaStore.Audio.Media.DISPLAY_NAME, metadataFileName)
        }

        return context.contentResolver.insert(storageUri, values)
    }


    private fun deleteThumbnailFile(thumbnailUri: Uri): Boolean {
        val filePath = thumbnailUri.path
        if (filePath != null) {
            val file = File(filePath)
            if (file.exists()) return file.delete()
        }
        return false
    }


    /**
     * Delete Download metadata.
     */
    private fun deleteMetadata(request: IdDownloadItem, storageUri: Uri?): Boolean {

        if (storageUri == null) return false
        // Looks up the entry by request.id. If there is no entry or no metadata file, nothing is
        // written and no event fires.
        val meta = metadata.value?.get(request.id)

        if (meta != null) {
            val fileName = getMetadataFileName(request.context)

            findExistingMetadataUri(request.context, storageUri, request.config, fileName)?.let {
                return deleteMetadataAtUri(it, fileName, request, storageUri, meta, true)
            }

        }
        return false
    }

    /**
     * Removes download metadata and rewrites the metadata file at [uri].
     */
    private fun deleteMetadataAtUri(
        uri: Uri, fileName: String, request: IdDownloadItem, storageUri: Uri,
        meta: DownloadMetadata, shouldTryAgain: Boolean
    ): Boolean {

        logDebug(this, "deleteMetadataAtUri\n$meta\nUri($uri)")

        try {
            val outputStream: OutputStream? =
                request.context.contentResolver.openOutputStream(uri)
            // Removes the entry from the shared map before writing. As in writeMetadataAtUri, the
            // rewritten file holds the whole remaining map.
            metadata.removeFromMap(request.id)

            outputStream?.let { stream ->
                writeMetadataToStream(stream)

            } ?: run {
                throw IOException("File descriptor can't be null")
            }

        } catch (ex: Exception) {

            if (isRecoverableSecurityError(ex, request.config.storageType) && shouldTryAgain) {
                val metadataUri = createNewMediaStoreEntry(request.context, storageUri, fileName)
                if (metadataUri != null) {
                    return deleteMetadataAtUri(metadataUri, fileName, request, storageUri, meta, false)
                }

            } else {
                logError(this, ex)
            }

            return false
        }

        return true
    }

    /**
     * Retrying is limited to Android 10+ with public storage. Private files never take the retry
     * path.
     */
    private fun isRecoverableSecurityError(ex: Exception, storageType: StorageType): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
            ex is RecoverableSecurityException && storageType == StorageType.PUBLIC

    private fun fireDownloadEvent(event: DownloadEvent) {
        // The listener is always called on the main thread, even when the event comes from the
        // updater coroutine.
        CoroutineScope(Dispatchers.Main).launch { listener?.onDownloadEvent(event) }
    }

    private fun notifyMetadataUpdated(request: DownloadItem, meta: DownloadMetadata?) {
        with(request) {
            // Progress is reset to 0 before listeners see the metadata change.
            downloadRequest.setProgress(0f)
            fireDownloadEvent(
                DownloadEvent(
                    this@MetadataHelper, downloadRequest, META_DATA_UPDATED, meta
                )
            )
        }
    }


    private fun DownloadItem.getRequestKey(): String = getMetadataKey(downloadRequest.content)
    /**
     * Null until init has loaded a stored file.
     */
    fun getMetadataMap() = metadata.value


    fun getMetadata(content: DownloadContent) = metadata.value?.get(getMetadataKey(content))
    /**
     * False when no metadata has been loaded, because the map is null.
     */
    fun hasMetadata(content: DownloadContent) = metadata.value?.containsKey(getMetadataKey(content)) ?: false

    fun init(context: Context, config: DownloadConfig, listener: DownloadListener) {
        logInfo(this, "init", "StorageType", "${config.storageType}")
        this.listener = listener

        val storage = getStorageUri(context, config)

        // If storage is null, findExistingMetadataUri returns null and the map stays unset.
        val existingMetadataUri = findExistingMetadataUri(context, storage, config, getMetadataFileName(context))
        if (existingMetadataUri != null) {
            logInfo(this, "Attempting to retrieve existing download metadata")
            val meta = readMetadata(context, existingMetadataUri)

            meta?.let {
                logInfo(this, "Existing metadata loaded ->\n$it")
                // Wraps the loaded HashMap in a synchronized view; the same view is serialized on
                // later writes. Assigning value requires init to run on the main thread.
                this@MetadataHelper.metadata.value = Collections.synchronizedMap(it)
            }
        } else {
            logInfo(this, "Existing metadata not found")
        }
    }

    fun addObserver(metadataObserver: Observer<Map<String, DownloadState>>) {
        // The cast is unchecked: the observer receives the map of DownloadMetadata values under
        // its declared type.
        metadata.observeForever(metadataObserver as Observer<in Map<String, DownloadMetadata>>)
    }

    fun removeObserver(metadataObserver: Observer<Map<String, DownloadState>>) {
        metadata.removeObserver(metadataObserver as Observer<in Map<String, DownloadMetadata>>)
    }

    fun updateMetadata(request: DownloadItem) {
        logDebug(this, "updateMetadata")

        // Each call sends from its own coroutine. Channel() has no buffer, so send waits until the
        // updater receives the item.
        CoroutineScope(Dispatchers.Default).launch {
            queue?.let {
                if (!it.isClosedForSend) it.send(request)
            } ?: run {
                // Only the first caller to find queue null creates the channel and starts the
                // single updater. The re-check inside the lock stops a second updater from
                // starting.
                synchronized(this@MetadataHelper) {
                    if (queue == null) {
                        queue = Channel()
                        startMetadataUpdater() // Runs only first time
                    }
                }
                queue?.send(request)
            }
        }
    }

    /**
     * Overwrites both Uris on the content from the stored strings, or does nothing when no entry
     * exists for its key.
     */
    fun applyStoredUris(content: DownloadContent) {
        val meta = metadata.value?.get(getMetadataKey(content))
        meta?.run {
            content.downloadFileUri = if (uriForContent != null) Uri.parse(uriForContent) else null // Provider-based path
            // A missing stored thumbnail leaves downloadImageUri null.
            content.downloadImageUri = if (thumbnailUri != null) Uri.parse(thumbnailUri) else null
        }
    }

    /**
     * Does nothing when no entry exists. Otherwise it clears the content's Uris, deletes the
     * thumbnail file right away, and queues the metadata removal for the updater.
     */
    fun removeMetadata(context: Context, downloadRequest: DownloadRequest, config: DownloadConfig) {
        val key = getMetadataKey(downloadRequest.content)

        val meta = metadata.value?.get(key)
        meta?.run {
            downloadRequest.content.apply {
                downloadImageUri = null
                downloadFileUri = null
            }

            val thumbnailUri = meta.thumbnailUri
            if (thumbnailUri != null) {
                deleteThumbnailFile(Uri.parse(thumbnailUri))
            }
            IdDownloadItem(context.applicationContext, config, downloadRequest, key).let {
                updateMetadata(it)
            }
        }
    }

    /**
     * Two downloads with the same file URL share one key, so the later entry replaces the earlier
     * one.
     */
    fun getMetadataKey(content: DownloadContent) = content.downloadFileUrl.md5()

    /**
     * The second argument is the image URL string, not a parsed Uri.
     */
    private fun canWriteThumbnail(thumbnail: Drawable?, downloadImageUri: String?) = thumbnail != null && downloadImageUri != null

}
