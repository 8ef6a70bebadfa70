package app.favourites

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.databinding.ObservableArrayMap
import androidx.databinding.ObservableMap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.events.AnalyticsEvent
import app.analytics.AnalyticsManager
import app.bootstrap.AppBootstrap
import app.util.log.logDebug
import app.util.log.logInfo
import app.util.log.logWarnWithThrowable
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.tracks.TrackType
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.concurrent.Executors

/**
 * Favourites Manager
 */
object FavouritesManager {

    /**
     * Keyed by track uid, so a track appears at most once. This is a var because a completed read
     * replaces the whole map.
     */
    private var favourites: ObservableMap<String, FavouriteTrack> = ObservableArrayMap()

    private val favouritesLive: MutableLiveData<List<FavouriteTrack>> = MutableLiveData()

    /** Get the favourites data as LiveData */
    val favouritesLiveData: MutableLiveData<List<FavouriteTrack>>

        get() = favouritesLive

    /** File read callback */
    private interface ReadCallback<in T> {
        fun onSuccess(result: T)
        fun onError()
    }

    /** Track favourites read callback */
    private class FavouritesReadCallback : ReadCallback<List<FavouriteTrack>> {

        /**
         * Runs on the background read thread. The loaded map is swapped in on the main thread,
         * where the map is otherwise changed, so the LiveData is updated there with setValue.
         * The listener is detached from the old map and attached to the new one only after filling
         * it, so loading does not write the file back once per entry.
         */
        override fun onSuccess(favourites: List<FavouriteTrack>) {
            logInfo(this, "Track favourites found")

            // Update map
            val toMap = ObservableArrayMap<String, FavouriteTrack>()
            // If the file holds two tracks with the same uid, the later one wins.
            favourites.forEach { track -> toMap[track.uid] = track }

            Handler(Looper.getMainLooper()).post {
                // Remove the listener
                FavouritesManager.favourites.removeOnMapChangedCallback(favouritesChangeListener)

                // Keep favourites added while the file was being read.
                toMap.putAll(FavouritesManager.favourites)
                FavouritesManager.favourites = toMap

                // Add the listener
                FavouritesManager.favourites.addOnMapChangedCallback(favouritesChangeListener)

                /** Update favourites Live Data*/
                favouritesLive.value = FavouritesManager.favourites.values.toList()
            }

        }

        /**
         * A missing or unreadable file leaves the map and LiveData as they were.
         */
        override fun onError() {
            // Do nothing
        }

    }

    /**
     * Any put or remove on the map writes the whole favourites list to the file on a new thread.
     */
    private val favouritesChangeListener =
        object : ObservableMap.OnMapChangedCallback<ObservableMap<String, FavouriteTrack>, String, FavouriteTrack>() {
            override fun onMapChanged(
                map: ObservableMap<String, FavouriteTrack>?,
                key: String?
            ) {
                persistFavourites()
            }
        }

    /**
     * Read a file
     *
     * @param fileName - The file name to read
     * @param readCallback - The File Read Callback
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> readFile(fileName: String, readCallback: ReadCallback<T>?) {
        var fis: FileInputStream? = null
        try {
            AppBootstrap.components?.context?.openFileInput(fileName)?.apply { fis = this }
            ObjectInputStream(fis).apply {
                val readObject = readObject()
                // The cast is unchecked because T is erased. A wrong element type therefore shows
                // up as a ClassCastException inside onSuccess, which is still within this try and
                // is caught below.
                readCallback?.onSuccess(readObject as T)
                close()
            }
            fis?.close()
        } catch (ioe: IOException) {
            logWarnWithThrowable(this, ioe, "Favourite read Error")
            readCallback?.onError()
        } catch (cnf: ClassNotFoundException) {
            logWarnWithThrowable(this, cnf, "Favourite read Error")
            readCallback?.onError()
        } catch (cce: ClassCastException) {
            logWarnWithThrowable(this, cce, "Favourite read Error")
            readCallback?.onError()
        } finally {
            try {
                fis?.close()
            } catch (ioe: IOException) {
                logWarnWithThrowable(this, ioe, "Favourite read Error")
            }
        }
    }

    /**
     * Write favourite data to a file
     *
     * @param fileName - The file to write to
     * @param favourites - The favourites data
     */
    private fun writeFile(fileName: String, favourites: Any?) {
        var fos: FileOutputStream? = null
        try {
            // MODE_PRIVATE replaces any existing file contents with the new list.
            AppBootstrap.components?.context?.openFileOutput(fileName, Context.MODE_PRIVATE)
                ?.apply { fos = this }
            ObjectOutputStream(fos).apply {
                writeObject(favourites)
                close()
            }
            fos?.close()
        } catch (ioe: IOException) {
            logWarnWithThrowable(this, ioe, "Favourites write Error")
        } finally {
            try {
                fos?.close()
            } catch (ioe: IOException) {
                logWarnWithThrowable(this, ioe, "Favourites write Error")
            }
        }
    }

    /**
     * Read favourite data asynchronously
     *
     * @param fileName - The file to read from
     * @param readCallback - The file read callback
     */
    private fun <T> readFileAsync(fileName: String, readCallback: ReadCallback<T>) {
        // Reads happen off the calling thread, so results arrive through the callback.
        Thread { accessFile(fileName, null, readCallback, false) }.start()
    }

    /**
     * Access the favourite data file
     *
     * @param fileName - The file to access
     * @param favourites - The favourite data
     * @param readCallback - The file read callback
     * @param isWrite - Can write if true
     */
    @Synchronized
    private fun <T> accessFile(
        fileName: String,
        favourites: Any?,
        readCallback: ReadCallback<T>?,
        isWrite: Boolean
    ) {
        // Synchronized on this object so a read and a write on separate threads never touch the
        // file at the same time.
        if (isWrite) writeFile(fileName, favourites) else readFile(fileName, readCallback)
    }

    /**
     * Write favourite data asynchronously
     *
     * @param fileName - The file to write to
     * @param favourites - The favourite data
     */
    private fun writeFileAsync(fileName: String, favourites: Any?) {
        writeExecutor.execute { accessFile<Any>(fileName, favourites, null, true) }
    }

    /** Runs the file writes one at a time, in the order they are requested. */
    private val writeExecutor = Executors.newSingleThreadExecutor()

    /** Load the persisted favourites */
    fun loadFavourites() {
        // The listener is attached before the read starts, so changes made while loading are
        // persisted. FavouritesReadCallback moves the listener to the loaded map.
        favourites.addOnMapChangedCallback(favouritesChangeListener)
        FavouritesReadCallback().apply {
            // Inside apply, this is the callback, so it is used as the log tag.
            logInfo(this, "Attempting to retrieve track favourites")
            readFileAsync(
                "favourite_tracks",
                this
            )
        }
    }

    /** Is the specified track a favourite? */
    fun isFavourite(track: TrackType): Boolean =
        favourites.containsKey(track.uid)

    /**
     * Observe favourites
     *
     * @param observer - Observes changes to the favourites Live Data
     */
    fun observe(observer: Observer<List<FavouriteTrack>>) {
        // observeForever is not tied to a lifecycle. Each observer stays registered until
        // removeObserver is called.
        favouritesLive.observeForever(observer)
    }

    /** Remove an observer of favourites Live Data */
    fun removeObserver(observer: Observer<List<FavouriteTrack>>) {
        favouritesLive.removeObserver(observer)
    }

    /**
     * Toggle the favourite state of a track
     *
     * @param track - The track to toggle
     */
    fun toggleFavourite(
        activity: Activity,
        track: TrackType,
        callback: ((isFavourite: Boolean) -> Unit)? = null
    ) {
        val strings = LanguagesFeedRepo.strings
        activity.applicationContext.apply {
            // Removing needs confirmation in a dialog, but adding happens at once.
            when (isFavourite(track)) {
                true -> {
                    // Remove the track from favourites
                    logInfo(this@FavouritesManager, "Track is favourited, do you want to remove?")
                    // The callback gets true when a change was made, whether a removal or an
                    // addition, and false only when removal is cancelled. It does not report
                    // whether the track is now a favourite.
                    AlertDialog.Builder(activity)
                        .setTitle(strings.remove_favourite)
                        .setMessage(strings.are_you_sure)
                        .setPositiveButton(strings.ok) { _, _ ->
                            logInfo(this@FavouritesManager, "Removing track...")
                            Toast.makeText(
                                activity,
                                strings.track_removed_from_favourites,
                                Toast.LENGTH_SHORT
                            ).show()
                            favourites.remove(track.uid)
                            // setValue must run on the main thread, and dialog button clicks are
                            // delivered there.
                            favouritesLive.value = favourites.values.toList()
                            // Analytics
                            AnalyticsManager.dispatchEvent(AnalyticsEvent(AnalyticsManager.EventType.TRACK_FAVOURITE_REMOVED, AppLifecycleManager.fragment?.javaClass).also { event ->
                                event.placeHolders[AnalyticsManager.PlaceholderKey.TRACK_TITLE] = track.title ?: ""
                                // A null title or artist is sent to analytics as an empty string.
                                event.placeHolders[AnalyticsManager.PlaceholderKey.TRACK_ARTIST] = track.artist ?: ""
                            })
                            // Callback
                            callback?.invoke(true)
                        }
                        .setNegativeButton(strings.cancel) { _, _ ->
                            logInfo(this@FavouritesManager, "Track remove canceled")
                            callback?.invoke(false)
                        }
                        .create()
                        .show()
                }
                false -> {
                    logInfo(this@FavouritesManager, "Track is not currently favourited, favouriting...")
                    Toast.makeText(this, strings.track_added_to_favourites, Toast.LENGTH_SHORT).show()
                    // Stores a FavouriteTrack copy rather than the given track, so only the copied
                    // fields are kept. This put also triggers the file write through the map
                    // listener.
                    favourites[track.uid] = FavouriteTrack(track)
                    // setValue requires toggleFavourite to be called on the main thread.
                    favouritesLive.value = favourites.values.toList()
                    // Analytics
                    AnalyticsManager.dispatchEvent(
                        AnalyticsEvent(AnalyticsManager.EventType.TRACK_FAVOURITE_ADDED, AppLifecycleManager.fragment?.javaClass).also { event ->
                            event.placeHolders[AnalyticsManager.PlaceholderKey.TRACK_TITLE] = track.title ?: ""
                            event.placeHolders[AnalyticsManager.PlaceholderKey.TRACK_ARTIST] = track.artist ?: ""
                        })
                    // Callback
                    callback?.invoke(true)
                }
            }
        }
    }

    /** Persist the favourite tracks */
    fun persistFavourites() {
        logDebug(this, "updatePersistedFavouriteTracks")
        // The values are copied into a new ArrayList, so the writer thread serialises a list
        // separate from the live map.
        writeFileAsync(
            "favourite_tracks",
            ArrayList(favourites.values)
        )
    }

}
