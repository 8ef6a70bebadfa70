/*
 * Builds the Android Auto browse tree and playable metadata for stations and on-demand content,
 * reading from StartupFeedRepo, ODFeedRepo and AppCore, and scores search queries. Each item's
 * media id is the toString of a small HashMap of ids, such as "{stationId=7}", plus "|" and a
 * source prefix. Browsable folders instead put "MEDIA_ID_STATIONS|" or "MEDIA_ID_ON_DEMAND|" in
 * front of that map text. getRootItems and loadStation replace currentItems. buildFeatureItems and
 * buildFeedItems fill the per-feature and per-feed caches, so the matching getters return null
 * until one of those has run for that id.
 */
package app.elrivia

import android.net.Uri
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.text.TextUtils
import app.androidauto.media.AndroidAutoManager
import app.androidauto.media.MediaItems
import app.telmeto.ElriViaService
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.od.ODFeedRepo
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup.FeatureType
import com.renvolia.templateapp.core.startup.Startup.Station
import com.renvolia.templateapp.core.startup.StartupFeedRepo
import java.util.Locale
import app.media2.MediaService
import app.model.player.SourceType

internal object AutoMediaLibrary {

    /**
     * Metadata for the stations most recently listed, replaced as a whole by getRootItems (all
     * stations) or loadStation (one station). The type is HashMap, but this object only ever
     * assigns LinkedHashMaps, so iteration keeps station order.
     */
    var currentItems: HashMap<String, MediaMetadataCompat> = linkedMapOf()
    var allItems = linkedMapOf<String, MediaMetadataCompat>()

    /**
     * Metadata cache filled by buildFeedItems and keyed by the feed id alone, so one feed id
     * reached through two features keeps only the last build.
     */
    private val itemsByFeed = hashMapOf<String, HashMap<String, MediaMetadataCompat>>()
    /**
     * Metadata cache filled by buildFeatureItems and keyed by feature id; each build replaces the
     * previous entry.
     */
    private val itemsByFeature = hashMapOf<String, HashMap<String, MediaMetadataCompat>>()

    /**
     * The capped ODItem lists that produced the itemsByFeed and itemsByFeature entries, under the
     * same keys.
     */
    private var odItemsByFeed = hashMapOf<String, List<ODItem>>()
    private var odItemsByFeature = hashMapOf<String, List<ODItem>>()

    var isReady = false

    /**
     * Maps each item's media id to its metadata. For example, id "42" with an IP source gives the
     * key "{id=42}|" followed by MediaItems.liveSourcePrefix().
     */
    fun buildItemMap(
        items: List<MediaService>
    ): LinkedHashMap<String, MediaMetadataCompat> {
        val map = linkedMapOf<String, MediaMetadataCompat>()

        for (item in items) {
            val idMap = hashMapOf(
                "id" to item.id
            )

            // getSourcePrefix can return null, and string concatenation then adds the literal text
            // "null", so such keys end in "|null".
            val mediaId = idMap.toString() +
                    "|" + getSourcePrefix(item)

            val metadata = buildMetadata(item, idMap)
            // Two items with the same id and source produce the same key, so the later metadata
            // wins but keeps the earlier position in the LinkedHashMap.
            map[mediaId] = metadata
        }

        return map
    }

    /**
     * Same as buildItemMap, but each key also carries the featureId. The keys in a HashMap's
     * toString come in hash iteration order, not the order written here, so any code that reads
     * these ids back must not depend on key order.
     */
    fun buildOdMap(
        items: List<MediaService>,
        featureId: String
    ): LinkedHashMap<String, MediaMetadataCompat> {
        val map = linkedMapOf<String, MediaMetadataCompat>()

        for (item in items) {
            val idMap = hashMapOf(
                "odId"      to item.id,
                "featureId" to featureId
            )

            val mediaId = idMap.toString() +
                    "|" + getSourcePrefix(item)

            val metadata = buildMetadata(item, idMap)
            map[mediaId] = metadata
        }

        return map
    }

    /**
     * Every item in one call shares featureId and feedId, so within the result the keys differ
     * only by odId and source prefix.
     */
    fun buildFeedMap(
        items: List<MediaService>,
        featureId: String,
        feedId: String
    ): LinkedHashMap<String, MediaMetadataCompat> {
        val map = linkedMapOf<String, MediaMetadataCompat>()

        for (item in items) {
            val idMap = hashMapOf(
                "odId"      to item.id,
                "featureId" to featureId,
                "feedId"    to feedId
            )

            val mediaId = idMap.toString() +
                    "|" + getSourcePrefix(item)

            val metadata = buildMetadata(item, idMap)
            map[mediaId] = metadata
        }

        return map
    }

    /**
     * Keys station metadata by "{stationId=…}|prefix"; getRootItems and loadStation use it to
     * refresh currentItems.
     */
    fun buildStationMap(
        stations: List<MediaService>
    ): LinkedHashMap<String, MediaMetadataCompat> {
        val map = linkedMapOf<String, MediaMetadataCompat>()

        for (item in stations) {
            val idMap = hashMapOf(
                "stationId" to item.id
            )

            val mediaId = idMap.toString() +
                    "|" + getSourcePrefix(item)

            val metadata = buildMetadata(item, idMap)
            map[mediaId] = metadata
        }

        return map
    }


    /**
     * Recomputes the media id from the same map and prefix, so the metadata's id matches the key
     * that the build*Map methods store it under. iconUri stays null when the item has no imageUrl.
     * A non-null title replaces item.title, as loadStation does with its sourceTag.
     */
    fun buildMetadata(
        item: MediaService,
        map: HashMap<String, String?>,
        title: String? = null
    ): MediaMetadataCompat {
        val iconUri = item.imageUrl?.let {
            AndroidAutoManager.instance.buildImageUri(it)
        }

        val sourcePrefix = getSourcePrefix(item)
        val mediaId = map.toString() + "|" + sourcePrefix

        return MediaItems.createMetadata(
            mediaId,
            item.description,
            0L,
            iconUri,
            title ?: item.title
        )
    }

    fun getDefaultStation(): Station? {
        return AppCore.currentStation
    }

    fun getStations(): List<Station> {
        return AppCore.stations
    }

    fun isStationEnabled(stationId: String): Boolean {
        return AppCore.isCurrentStation(stationId)
    }

    fun getStationRank(station: Station): Int {
        return AppCore.getStationIndex(station)
    }

    fun getFeature(
        stationId: String,
        id: String
    ): Station.Feature? {
        return StartupFeedRepo.getFeatureById(
            stationId,
            id
        )
    }

    /**
     * Side effect: currentItems is rebuilt from all stations. A station with no ON_DEMAND features
     * is added as a station item from createStationItem, and is skipped if that returns null. Any
     * other station becomes a browsable folder whose id carries only its stationId.
     */
    fun getRootItems(): List<MediaBrowserCompat.MediaItem> {
        val items = arrayListOf<MediaBrowserCompat.MediaItem>()
        val stations = StartupFeedRepo.stations

        currentItems = buildStationMap(stations)

        for (station in stations) {
            // A missing stationId is looked up as "" here, but the folder id below still uses the
            // raw value and so shows "null".
            val stationId = station.stationId ?: ""

            val onDemandFeatures = AppCore.getFeaturesByType(
                stationId,
                FeatureType.ON_DEMAND
            )

            if (onDemandFeatures.isEmpty()) {
                val item = createStationItem(
                    station = station,
                    title = null
                ) ?: continue

                items.add(item)
                continue
            }

            val iconUri = station.lockScreenLogoUrl?.let {
                AndroidAutoManager.instance.buildImageUri(it)
            }

            val idMap = hashMapOf(
                "stationId" to station.stationId
            ).toString()

            val mediaId = "MEDIA_ID_STATIONS|$idMap"

            items.add(
                createMediaItem(
                    mediaId = mediaId,
                    title = station.name,
                    iconUri = iconUri
                )
            )
        }

        return items
    }

    /**
     * Features without an id are skipped. Titles are the prefix, a space and the feature title,
     * e.g. "Listen:" and "News" give "Listen: News", and a null title gives the text "null". A
     * null feature list yields an empty result.
     */
    fun getFeatureItems(
        stationId: String,
        prefix: String
    ): List<MediaBrowserCompat.MediaItem> {
        val items = arrayListOf<MediaBrowserCompat.MediaItem>()

        val features = ODFeedRepo.getFeaturesForStation(stationId)

        if (features != null) {
            for (feature in features) {
                val featureId = feature.id ?: continue

                val iconUri = feature.menuImageUrl?.let {
                    AndroidAutoManager.instance.buildImageUri(it)
                }

                val idMap = hashMapOf(
                    "stationId" to stationId,
                    "featureId" to featureId
                ).toString()

                val mediaId = "MEDIA_ID_STATIONS|$idMap"

                val item = createMediaItem(
                    mediaId = mediaId,
                    title = "$prefix ${feature.title}",
                    iconUri = iconUri
                )

                items.add(item)
            }
        }

        return items
    }

    /**
     * Feeds without an id are skipped. Each remaining feed becomes a browsable folder whose id
     * holds all three ids, so a later browse of it can call getOdFeedItems.
     */
    fun getOnDemandFeedItems(
        feeds: List<Station.Feed>,
        stationId: String,
        featureId: String
    ): List<MediaBrowserCompat.MediaItem> {
        val items = arrayListOf<MediaBrowserCompat.MediaItem>()

        for (feed in feeds) {
            val feedId = feed.id

            if (feedId != null) {
                val idMap = hashMapOf(
                    "stationId" to stationId,
                    "featureId" to featureId,
                    "feedId"    to feedId
                ).toString()

                val iconUri = feed.thumbnailImageUrl?.let {
                    AndroidAutoManager.instance.buildImageUri(it)
                }

                val mediaId = "MEDIA_ID_ON_DEMAND|$idMap"

                items.add(
                    createMediaItem(
                        mediaId = mediaId,
                        title = feed.title,
                        iconUri = iconUri
                    )
                )
            }
        }

        return items
    }

    /**
     * Same walk as getFeatureItems, but under the on-demand prefix and with the bare feature
     * title.
     */
    fun getOnDemandFeatureItems(
        stationId: String
    ): List<MediaBrowserCompat.MediaItem> {
        val items = arrayListOf<MediaBrowserCompat.MediaItem>()

        val features = ODFeedRepo.getFeaturesForStation(stationId)

        if (features != null) {
            for (feature in features) {
                val featureId = feature.id ?: continue

                val iconUri = feature.menuImageUrl?.let {
                    AndroidAutoManager.instance.buildImageUri(it)
                }

                val idMap = hashMapOf(
                    "stationId" to stationId,
                    "featureId" to featureId
                ).toString()

                val mediaId = "MEDIA_ID_ON_DEMAND|$idMap"

                val item = createMediaItem(
                    mediaId = mediaId,
                    title = feature.title,
                    iconUri = iconUri
                )

                items.add(item)
            }
        }

        return items
    }

    /**
     * Lists only stations that have at least one ON_DEMAND feature, asking the Station itself
     * rather than AppCore as getRootItems does. A null stationId ends up as "{stationId=null}".
     */
    fun getOnDemandStationItems(): List<MediaBrowserCompat.MediaItem> {
        val list = arrayListOf<MediaBrowserCompat.MediaItem>()
        val stations = StartupFeedRepo.stations

        for (station in stations) {
            val onDemandFeatures = station.getFeatureByType(FeatureType.ON_DEMAND)

            if (onDemandFeatures.isNullOrEmpty()) {
                continue
            }

            val stationId = station.stationId
            val iconUri = station.lockScreenLogoUrl?.let {
                AndroidAutoManager.instance.buildImageUri(it)
            }

            val idMap = hashMapOf(
                "stationId" to stationId
            ).toString()

            val mediaId = "MEDIA_ID_ON_DEMAND|$idMap"

            list.add(
                createMediaItem(
                    mediaId = mediaId,
                    title = station.name,
                    iconUri = iconUri
                )
            )
        }

        return list
    }

    /**
     * Reads the LiveData's current value once and does not observe it. When the value is null or
     * empty, it returns an empty list and leaves the caches untouched.
     */
    fun getOdItems(
        featureId: String
    ): List<MediaBrowserCompat.MediaItem> {

        val odList = ODFeedRepo.getODItemsForFeed(featureId)
            ?.value

        if (odList.isNullOrEmpty()) {
            return arrayListOf()
        }

        return buildFeatureItems(
            featureId = featureId,
            odItems = odList
        )
    }

    /**
     * Keeps the first 100 items, e.g. 250 become 100 and 30 stay 30. It caches both the metadata
     * and that capped list under featureId, which is why getOdItemsForFeature can line up with
     * what Android Auto shows.
     */
    fun buildFeatureItems(
        featureId: String,
        odItems: List<ODItem>
    ): List<MediaBrowserCompat.MediaItem> {
        // At most 100 items are exposed per feature
        val limited = odItems.subList(
            0,
            odItems.size.coerceAtMost(100)
        )

        val meta = buildOdMap(limited, featureId)

        itemsByFeature[featureId] = meta
        odItemsByFeature[featureId] = limited

        val idMap = hashMapOf(
            "featureId" to featureId
        ).toString()

        // The id string passed here carries only featureId, unlike the folder ids built in
        // getOnDemandFeatureItems, which also hold stationId.
        val mediaItems = MediaItems.toMediaItems(
            meta,
            "MEDIA_ID_ON_DEMAND|$idMap"
        )

        return mediaItems
    }

    /**
     * Unlike getOdItems, the repository returns the list directly, and an empty or null list
     * returns early without touching the caches.
     */
    fun getOdFeedItems(
        featureId: String,
        feedId: String
    ): List<MediaBrowserCompat.MediaItem> {
        val odList = ODFeedRepo.getODItemsForId(
            featureId,
            feedId
        )

        if (odList.isNullOrEmpty()) {
            return arrayListOf()
        }

        return buildFeedItems(
            featureId = featureId,
            feedId = feedId,
            odItems = odList
        )
    }

    /**
     * Same cap of 100 as buildFeatureItems. The caches are keyed by feedId only, so featureId
     * survives only inside the media ids.
     */
    fun buildFeedItems(
        featureId: String,
        feedId: String,
        odItems: List<ODItem>
    ): List<MediaBrowserCompat.MediaItem> {
        // At most 100 items are exposed per feed
        val limited = odItems.subList(
            0,
            odItems.size.coerceAtMost(100)
        )

        val meta = buildFeedMap(
            items = limited,
            featureId = featureId,
            feedId = feedId
        )

        itemsByFeed[feedId] = meta
        odItemsByFeed[feedId] = limited

        val idMap = hashMapOf(
            "featureId" to featureId,
            "feedId"    to feedId
        ).toString()

        val mediaItems = MediaItems.toMediaItems(
            meta,
            "MEDIA_ID_ON_DEMAND|$idMap"
        )

        return mediaItems
    }

    fun getPendingItems(): List<MediaService>? {
        return null
    }

    /**
     * Narrows currentItems to this one station before building its item. A non-null sourceTag
     * becomes the displayed title in place of the station's own.
     */
    fun loadStation(
        station: Station,
        sourceTag: String?
    ): MediaBrowserCompat.MediaItem? {

        currentItems = buildStationMap(listOf(station))

        val item = createStationItem(
            station = station,
            title = sourceTag
        )

        return item
    }

    /**
     * Null until buildFeedItems has run for this feed id; all four cache getters follow the same
     * rule.
     */
    fun getOdItemsForFeed(
        feedId: String
    ): List<ODItem>? {
        return odItemsByFeed[feedId]
    }

    fun getItemsForFeed(
        feedId: String
    ): HashMap<String, MediaMetadataCompat>? {
        return itemsByFeed[feedId]
    }

    fun getOdItemsForFeature(
        featureId: String
    ): List<ODItem>? {
        return odItemsByFeature[featureId]
    }

    fun getItemsForFeature(
        featureId: String
    ): HashMap<String, MediaMetadataCompat>? {
        return itemsByFeature[featureId]
    }

    /**
     * Asks the repository, not the caches, so this can be true before buildFeatureItems has run
     * for the feature.
     */
    fun hasOdItemsForFeature(featureId: String): Boolean {
        val liveData = ODFeedRepo.getODItemsForFeed(featureId)
        val items = liveData?.value
        return !items.isNullOrEmpty()
    }

    fun hasOdItemsForFeed(
        featureId: String,
        feedId: String
    ): Boolean {
        val odItems = ODFeedRepo.getODItemsForId(
            featureId,
            feedId
        )

        return !odItems.isNullOrEmpty()
    }

    /**
     * Every item made here is only FLAG_BROWSABLE, so it opens as a folder and is not itself
     * playable.
     */
    fun createMediaItem(
        mediaId: String,
        title: String?,
        iconUri: Uri?,
    ): MediaBrowserCompat.MediaItem {
        return MediaBrowserCompat.MediaItem(
            MediaDescriptionCompat.Builder()
                .setMediaId(mediaId)
                .setTitle(title)
                .setIconUri(iconUri)
                .build(),
            MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
        )
    }

    /**
     * Uses station.id for the map, where the folder methods use station.stationId. With a null
     * title, buildMetadata falls back to the station's own title.
     */
    fun createStationItem(
        station: Station,
        title: String?
    ): MediaBrowserCompat.MediaItem? {

        val stationId = station.id
        val idMap = hashMapOf("stationId" to stationId)

        val metadata = buildMetadata(
            item = station,
            map = idMap,
            title = title
        )

        val item = MediaItems.toMediaItem(metadata, "MEDIA_ID_STATIONS")

        return item
    }

    fun playStation(stationId: String) {
        AppCore.playStation(stationId)
    }

    /**
     * All on-demand matches come before all station matches, whatever their scores. Order holds
     * only within each group, and the scores are dropped before the handoff.
     */
    fun search(
        query: String,
        elriViaService: ElriViaService
    ) {
        val odMatches = searchOdItems(query)
        val stationMatches = searchStations(query)

        val matches = ArrayList<MediaService>()

        if (odMatches.isNotEmpty()) {
            for (match in odMatches) {
                matches.add(match.second)
            }
        }

        if (stationMatches.isNotEmpty()) {
            for (match in stationMatches) {
                matches.add(match.second)
            }
        }

        elriViaService.handleSearchResults(query, matches)
    }

    // Scores items by how well title and description match the whole query and its single words,
    // best matches first
    private fun searchOdItems(
        query: String
    ): ArrayList<Pair<Int, ODItem>> {

        // An empty query, no repository items, or no match gives an empty list.
        val results = arrayListOf<Pair<Int, ODItem>>()

        if (TextUtils.isEmpty(query)) {
            return results
        }

        val items = ODFeedRepo.getODItems()
        // Splits on runs of whitespace and drops empty pieces, so "  morning   show " gives
        // ["morning", "show"].
        val tokens = query.split(Regex("\\s+")).filter { it.isNotEmpty() }.toTypedArray()

        if (items.isNullOrEmpty()) {
            return results
        }

        for (item in items) {
            // Removes every character that is not an ASCII letter, digit or space, then trims.
            // "Rock & Roll!" becomes "Rock  Roll" with two spaces. The query itself is not
            // stripped this way.
            val title: String? = item.theTitle
                ?.let { Regex("[^A-Za-z0-9 ]").replace(it, "") }
                ?.trim { it <= ' ' }

            val description: String? = item.theDescription
                ?.let { Regex("[^A-Za-z0-9 ]").replace(it, "") }
                ?.trim { it <= ' ' }

            // Example: query "morning show", title "Morning Show!" and description "The morning
            // show live". The title gives 200, the description 40, and each token adds 5 from the
            // title and 2 from the description, for 254 in all.
            var score = 0

            // Exact title matches ignore case and score 200; otherwise a case-insensitive
            // substring match scores 100.
            if (title != null && title.equals(query, true)) {
                score += 200
            } else if (title != null && title.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault()))) {
                score += 100
            }

            // Description checks are case-sensitive, unlike the title checks, so "Morning" in a
            // query does not match "morning" in a description.
            if (description != null && description.contains(query)) {
                score += 40
            }

            // Each token is scored on its own, so repeated words in the query count again.
            for (token in tokens) {
                if (title != null && title.equals(token, true)) {
                    score += 10
                } else if (title != null && title.lowercase(Locale.getDefault()).contains(token.lowercase(Locale.getDefault()))) {
                    score += 5
                }

                if (description != null && description.contains(token)) {
                    score += 2
                }
            }

            // Items with no match at all are left out rather than listed with zero.
            if (score > 0) {
                results.add(
                    Pair(score, item)
                )
            }
        }

        // Sorts by descending score. The list sort is stable, so equal scores keep the
        // repository's order.
        results.sortWith(Comparator { a, b -> compareOdScores(a, b) })

        return results
    }

    private fun compareOdScores(a: Pair<Int, ODItem>, b: Pair<Int, ODItem>): Int {
        // Scores are small non-negative sums, so this difference cannot overflow; a positive
        // result puts b first.
        return b.first - a.first
    }

    // Scores stations by how well the name matches the whole query and its single words,
    // best matches first
    private fun searchStations(
        query: String
    ): ArrayList<Pair<Int, Station>> {

        // Same scoring as searchOdItems, without the description terms.
        val results = arrayListOf<Pair<Int, Station>>()

        if (TextUtils.isEmpty(query)) {
            return results
        }

        val tokens = query.split(Regex("\\s+")).filter { it.isNotEmpty() }.toTypedArray()

        val stations = StartupFeedRepo.stations

        if (stations != null) {
            for (station in stations) {
                val name: String? = station.name
                    ?.let { Regex("[^A-Za-z0-9 ]").replace(it, "") }
                    ?.trim { it <= ' ' }

                // Example: query "rock fm" against "Rock FM" scores 200 plus 5 for each token,
                // 210. Against "Classic Rock" it scores only the 5 for "rock".
                var score = 0

                if (name != null && name.equals(query, true)) {
                    score += 200
                } else if (name != null && name.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault()))) {
                    score += 100
                }

                for (token in tokens) {
                    if (name != null && name.equals(token, true)) {
                        score += 10
                    } else if (name != null && name.lowercase(Locale.getDefault()).contains(token.lowercase(Locale.getDefault()))) {
                        score += 5
                    }
                }

                if (score > 0) {
                    results.add(
                        Pair(score, station)
                    )
                }
            }
        }

        // Descending by score; ties keep StartupFeedRepo's station order.
        results.sortWith(Comparator { a, b -> compareStationScores(a, b) })

        return results
    }

    private fun compareStationScores(a: Pair<Int, Station>, b: Pair<Int, Station>): Int {
        return b.first - a.first
    }

    /**
     * Maps SourceType.IP to the live prefix and IP_OD to the on-demand prefix. Any other type, or
     * a missing source, gives null.
     */
    private fun getSourcePrefix(
        item: MediaService
    ): String? {

        val sourcing = item.sourceForService
        val sourceType = sourcing?.type

        var sourcePrefix: String? = null

        if (sourceType != null) {
            if (sourceType == SourceType.IP) {
                sourcePrefix = MediaItems.liveSourcePrefix()
            } else if (sourceType == SourceType.IP_OD) {
                sourcePrefix = MediaItems.onDemandSourcePrefix()
            }
        }

        return sourcePrefix
    }
}
