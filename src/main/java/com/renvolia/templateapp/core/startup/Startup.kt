/*
 * Models an app configuration read from JSON by Gson. It holds a list of stations, each with audio
 * streams, adverts, features, contact and social data and broadcast bearers, plus app-wide
 * settings for login, analytics, consent, areas and images. Station.gsonPostProcess reads the
 * parsed fields into the inherited MediaService fields. It also appends a Triton banner advert and
 * the shared downloads feature, and registers a media source built from AppCore, so it only has an
 * effect once parsing has filled those fields. Most Startup lookups take a station index or id,
 * resolve the Station and then use its own getters. They return null, false, zero or an empty list
 * when any link in that chain is missing. Bearer frequencies are taken from their configured
 * strings only after initBearers has walked through every station.
 */
package com.renvolia.templateapp.core.startup

import android.location.Location
import station.artwork.StationLockscreenLogoImage
import com.google.gson.annotations.SerializedName
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.tracks.TrackStream
import java.io.Serializable
import java.util.Locale
import java.util.UUID
import app.util.log.logDebug
import app.util.log.logErrorWithThrowable
import app.media2.MediaService
import app.postprocess.GsonPostProcessable

/**
 * Root of the config object graph. It declares no constructor and every property has an
 * initializer, so Gson can build it through the no-arg constructor and a missing JSON key keeps
 * the default shown.
 */
class Startup {

    companion object {

        /**
         * A single shared instance that gsonPostProcess appends to every station's features list,
         * so a change to it shows up in all stations at once. ALWAYS makes shouldShowForLoginState
         * return true for it.
         */
        val downloadsFeature = Station.Feature().apply {
            type = FeatureType.DOWNLOADS
            loginFeatureVisiblity = LoginFeatureVisibility.ALWAYS
        }

        /**
         * A mutable list that the init block below fills once with six hero types, in the order
         * they are added.
         */
        var stationMetadataHeroTypes = ArrayList<HeroType>()

        init {
            stationMetadataHeroTypes.add(HeroType.NOW_PLAYING_THEME_1)
            stationMetadataHeroTypes.add(HeroType.SCHEDULE_THEME_1)
            stationMetadataHeroTypes.add(HeroType.TRACKS_THEME_1)
            stationMetadataHeroTypes.add(HeroType.NOW_PLAYING_THEME_2)
            stationMetadataHeroTypes.add(HeroType.HOME_TWO_NOW_PLAYING)
            stationMetadataHeroTypes.add(HeroType.NOW_PLAYING_THEME_3)
        }

        /**
         * Returns the first feature whose type matches. It returns null when either argument is
         * null or nothing matches; an empty list also reaches find and yields null.
         */
        fun getFeature(type: FeatureType?, features: ArrayList<Station.Feature>?): Station.Feature? {
            type?.let {
                features?.let {
                    return it.find { feature -> feature.type == type }
                }
            }
            return null
        }
    }

    /**
     * A single broadcaster entry. Its stream, header, JWT, delay and Triton getters all go through
     * getAudioStream, keyed by TYPE_HQ or TYPE_LQ. Its contact, social and location getters read
     * optional sub-objects, so each returns null or zero when the config leaves that part out.
     */
    class Station : MediaService(), GsonPostProcessable {

        companion object {
            /**
             * These are compared case-sensitively with AudioStream.type, so a stream typed "HQ" is
             * not found by the HQ getters.
             */
            const val TYPE_HQ = "hq"
            const val TYPE_LQ = "lq"
        }

        /**
         * Gson reads this from the JSON key "id". gsonPostProcess copies it into theId, and
         * getStationById matches on it.
         */
        @SerializedName("id")
        var stationId: String? = null

        var name: String? = null
        var primaryColor: String? = null
        var lockScreenLogoUrl: String? = null
        var headerLogoUrl: String? = null
        var switcherSelectedLogoUrl: String? = null
        var style: StyleType? = null
        var menuLayout: LayoutType? = null

        var trackRatingText: String? = null
        var enableTrackRating: Boolean = false

        var stationAnalyticsId: String? = null

        /**
         * Searched by type, so when two streams share a type only the first is ever returned.
         */
        var audioStreams: ArrayList<AudioStream>? = null

        var adverts: ArrayList<Advert>? = null

        /**
         * Null when the JSON has no features; gsonPostProcess appends downloadsFeature only when
         * this list is non-null.
         */
        var features: ArrayList<Feature>? = null

        var social: Social? = null

        var contact: Contact? = null

        var location: StationLocation? = null

        /**
         * Read by initBearers and by both getBestAvailableBearer overloads; each bearer's cost and
         * location decide which one is picked.
         */
        var bearers: List<Bearer>? = null

        /**
         * The empty check returns early, and find would also give null for a list with no match,
         * so both paths yield null when no stream has this type.
         */
        private fun getAudioStream(type: String): AudioStream? {

            if (audioStreams.isNullOrEmpty()) return null

            return audioStreams?.find { audioStream -> audioStream.type == type }

        }

        /**
         * Like every HQ/LQ getter below, this returns null when no stream of that type exists or
         * when the field on it is unset.
         */
        fun getHQStream(): String? {

            return getAudioStream(Station.TYPE_HQ)?.url

        }

        fun getLQStream(): String? {

            return getAudioStream(Station.TYPE_LQ)?.url

        }

        fun getHQHeaders(): HTTPRequestHeaders? {

            return getAudioStream(Station.TYPE_HQ)?.httpRequestHeaders

        }

        fun getLQHeaders(): HTTPRequestHeaders? {

            return getAudioStream(Station.TYPE_LQ)?.httpRequestHeaders

        }

        fun getHQMimeValue(): String? {

            return getAudioStream(Station.TYPE_HQ)?.mimeValue

        }

        fun getLQMimeValue(): String? {

            return getAudioStream(Station.TYPE_LQ)?.mimeValue

        }

        fun getJWTHQ(): JWT? {

            return getAudioStream(TYPE_HQ)?.jwt

        }

        fun getJWTLQ(): JWT? {

            return getAudioStream(TYPE_LQ)?.jwt

        }

        /**
         * The delay getters return 0 both when the stream is missing and when the JSON omits the
         * field, so a caller cannot tell those two cases apart.
         */
        fun getAdditionalBufferDelayHQ(): Long {

            return getAudioStream(TYPE_HQ)?.androidAdditionalBufferDelay ?: 0

        }

        fun getAdditionalBufferDelayLQ(): Long {

            return getAudioStream(TYPE_LQ)?.androidAdditionalBufferDelay ?: 0

        }

        fun getPlayoutFeedDelayHQ(): Long {

            return getAudioStream(TYPE_HQ)?.playoutFeedDelay ?: 0

        }

        fun getPlayoutFeedDelayLQ(): Long {

            return getAudioStream(TYPE_LQ)?.playoutFeedDelay ?: 0

        }

        /**
         * A non-null result from either of these Triton getters makes gsonPostProcess add a Triton
         * banner advert.
         */
        fun getHQTritonSDKConfig(): AudioStream.TritonSDKConfig? {

            return getAudioStream(TYPE_HQ)?.tritonSDK

        }

        fun getLQTritonSDKConfig(): AudioStream.TritonSDKConfig? {

            return getAudioStream(TYPE_LQ)?.tritonSDK

        }

        fun getEmail(): String? {

            return contact?.email

        }

        fun getTelephone(): String? {

            return contact?.telephone

        }

        fun getWhatsApp(): String? {

            return contact?.whatsApp

        }

        fun getSMS(): SMS? {

            return contact?.sms

        }

        fun getRecordAudioUrl(): String? {

            return contact?.recordAudioEmail

        }

        /**
         * Returns 0f when location is missing, so a missing location reads the same as a
         * coordinate of zero.
         */
        fun getLat(): Float {

            return location?.lat ?: 0f

        }

        fun getLong(): Float {

            return location?.lon ?: 0f

        }

        /**
         * A linear scan that keeps the cheapest bearer seen so far, with the first bearer seeding
         * bestBearer through the run branch. The comparison is strict, so ties keep the earlier
         * bearer: costs [3, 1, 1] return the bearer at index 1. Null or empty input gives null.
         */
        private fun getLowestCostBearer(bearersInRange: List<Bearer>?): Bearer? {

            if (bearersInRange.isNullOrEmpty()) return null

            var bestBearer: Bearer? = null

            bearersInRange.forEach { currentBearer ->

                bestBearer?.apply {

                    // Inside apply, cost means bestBearer's cost, so this compares the current
                    // bearer against the best one so far.
                    if (currentBearer.cost < cost) bestBearer = currentBearer

                } ?: run {

                    // Reached only while bestBearer is still null, because apply returns its
                    // non-null receiver otherwise and so skips the elvis branch.
                    bestBearer = currentBearer

                }

            }

            return bestBearer

        }

        /**
         * Keeps the bearers whose configured point lies strictly closer to currentLocation than
         * their radius. It returns null when there are no bearers or no location, and an empty
         * list when none are in range. Bearers without a location or point are skipped.
         */
        private fun getBearersInRange(bearers: List<Bearer>?, currentLocation: Location?): List<Bearer>? {

            if (bearers.isNullOrEmpty()) return null
            if (currentLocation == null) return null

            val list = mutableListOf<Bearer>()
            bearers.forEach { bearer ->

                bearer.location?.let { bearerAppLocation ->

                    bearerAppLocation.point?.let { bearerPoint ->

                        var bearerLocation = Location("bearer location")
                        bearerLocation.latitude = bearer.location?.point?.lat?.toDouble() ?: 0.0
                        bearerLocation.longitude = bearer.location?.point?.lon?.toDouble() ?: 0.0

                        // distanceTo gives metres, which matches getRadiusInMeters. For example, a
                        // 2.5 km radius becomes 2500 m, so a bearer 1800 m away is kept and one
                        // 2600 m away is not. A radius of 0 keeps nothing.
                        val distanceBetween = currentLocation.distanceTo(bearerLocation)
                        val requiredDistance = bearer.location?.getRadiusInMeters() ?: 0f
                        if (distanceBetween < requiredDistance) {
                            list.add(bearer)
                        }

                    }

                }

            }

            return list

        }

        /**
         * With no location every bearer is a candidate, so this returns the cheapest bearer
         * overall, or null when bearers is null or empty.
         */
        fun getBestAvailableBearer(): Bearer? {

            return getLowestCostBearer(bearers)

        }

        /**
         * A null location makes getBearersInRange return null, so this overload returns null
         * rather than falling back to the cheapest bearer overall.
         */
        fun getBestAvailableBearer(currentLocation: Location?): Bearer? {

            val bearersInRange = getBearersInRange(bearers, currentLocation)

            return getLowestCostBearer(bearersInRange)

        }

        /**
         * Calls Bearer.init on each bearer. init overwrites freq, including any value Gson parsed
         * for it, with the parsed frequency string or 0.
         */
        fun initBearers() {

            if (bearers.isNullOrEmpty()) return
            bearers?.forEach { bearer ->

                bearer.init()

            }

        }

        /**
         * True when an MGS feature is present at all, whatever its other fields hold.
         */
        fun supportsMGS(): Boolean {

            val mgsFeature = getFeature(FeatureType.MGS, features)

            return (mgsFeature != null)

        }

        fun getTwitterHandle(): String? {

            return social?.twitterHandle

        }

        fun getFacebookPageUserName(): String? {

            return social?.facebookPageUserName

        }

        fun getYoutubeId(): String? {

            return social?.youtubeId

        }

        fun getInstagramId(): String? {

            return social?.instagramId

        }

        /**
         * Collects every feature of this type in list order. It returns an empty list, never null,
         * when features is null or nothing matches.
         */
        fun getFeatureByType(featureType: FeatureType): List<Feature> {

            val list = listOf<Feature>().toMutableList()
            features?.forEach { feature ->

                if (featureType == feature.type) list.add(feature)

            }

            return list

        }

        /**
         * Returns the first feature whose id equals the argument; a feature with a null id never
         * matches, because the argument is non-null.
         */
        fun getFeatureById(id: String): Feature? {

            features?.forEach { feature ->

                if (id == feature.id) return feature

            }

            return null

        }

        /**
         * Returns the frequencies of the first FREQUENCIES feature even when that field is null;
         * any later FREQUENCIES features are not consulted.
         */
        fun getFrequencies(): ArrayList<Frequency>? {

            if (features.isNullOrEmpty()) return null

            features?.forEach { feature ->

                if (feature.type == FeatureType.FREQUENCIES) return feature.frequencies

            }

            return null

        }

        /**
         * Copies parsed fields onto the inherited MediaService fields, then adds a Triton advert,
         * a media source and the shared downloads feature. The lists are appended to on every
         * call, so running this twice on one station adds the Triton banner and downloadsFeature a
         * second time.
         */
        override fun gsonPostProcess() {

            theId = stationId
            theTitle = name
            theDescription = null
            theImageUrl = lockScreenLogoUrl

            // -1 when stationId is null; otherwise whatever StationLockscreenLogoImage returns for
            // that id.
            theImageErrorRes = stationId?.let { StationLockscreenLogoImage(it).getResourceId() }
                    ?: -1

            val tritonVideoConfigHQ = getHQTritonSDKConfig()
            val tritonVideoConfigLQ = getLQTritonSDKConfig()
            if (tritonVideoConfigHQ != null || tritonVideoConfigLQ != null) { // Triton config supplied: add a banner advert for it

                // adverts?.add does nothing when the station has no adverts list, so a Triton
                // config on its own does not create one.
                adverts?.add(Advert().apply {
                    type = AdvertType.BANNER
                    source = AdvertSource.TRITON
                })

            }

            // A source is added only when AppCore returns at least one of these two values; the
            // other one may still be null inside the MediaSource.
            val streamUrlHQ = AppCore.getPlayerForStation(this)
            val streamUrlLQ = AppCore.getSecondaryPlayerForStation(this)
            if (streamUrlHQ != null || streamUrlLQ != null) {

                addSource(MediaService.MediaSource(streamUrlHQ, streamUrlLQ))

            }

            // Add downloads feature
            features?.add(downloadsFeature)

        }

        /**
         * A MediaStream that also reports, through TrackStream, a track-feed delay fixed at
         * construction, with a default of 0.
         */
        class StationStream(theMediaUrl: String?,
                            theMimeType: String?,
                            persistPlaybackPosition: Boolean = false,
                            private val streamTrackFeedDelay: Long = 0) :




                MediaService.MediaSource.MediaStream(theMediaUrl, theMimeType, persistPlaybackPosition), TrackStream {

            override fun getStreamTrackFeedDelay(): Long {

                return streamTrackFeedDelay

            }

        }

        /**
         * An entry listed by an OTHER_APPS feature; Startup.getOtherApps returns these.
         */
        class App {

            var title: String? = null
            var googlePlayUrl: String? = null
            var appleAppStoreUrl: String? = null
            var googleDeepLinkUrl: String? = null
            var appleDeepLinkUrl: String? = null
            var androidPackageId: String? = null
            var imageUrl: String? = null

        }

        class Link {

            var title: String? = null
            var url: String? = null
            var thumbnailImageUrl: String? = null

        }

        /**
         * Looked up by id through Feature.getFeedById, or by position through getFeed and
         * Startup.getFeatureFeed.
         */
        class Feed {

            var id: String? = null
            var title: String? = null
            var description: String? = null
            var url: String? = null
            var playParameters: String? = null
            var downloadParameters: String? = null
            var thumbnailImageUrl: String? = null
            var failed: Boolean? = null

            var firebaseTopicId: String? = null

        }

        /**
         * Returned in lists by getFrequencies; latitude and longitude default to 0.0 when the JSON
         * omits them.
         */
        class Frequency {

            var name: String? = null
            var frequency: String? = null
            var location: String? = null
            var latitude: Double = 0.toDouble()
            var longitude: Double = 0.toDouble()

        }

        /**
         * One configurable section of a station. Besides its config fields, it resolves feeds,
         * hero slides and adverts, and decides login visibility through shouldShowForLoginState
         * and shouldLockForLoginState.
         */
        class Feature {

            var id: String? = null
            var title: String? = null
            var description: String? = null
            var type: FeatureType? = null
            var url: String? = null
            var searchUrl: String? = null
            var defaultImageUrl: String? = null
            var rows: Int = 0
            var layout: LayoutType? = null
            var menuImageUrl: String? = null
            var menuAlarmEnabledIconUrl: String? = null
            var menuAlarmDisabledIconUrl: String? = null
            var displaySeriesOnHomepage: Boolean = false
            var videoOrientationAndroid: Orientation? = null
            var showOnAndroidTV: Boolean? = null
            var useNativeView: Boolean = false

            var openLinksInExternalBrowser: Boolean = false
            var showOnMenu: Boolean = false
            var showOnHomePage: Boolean = false
            var swipeableOnHomePage: Boolean = false
            var heroIconsColor: String? = null
            var links: ArrayList<Link>? = null

            var limitFeeds: Boolean = false
            var numFeedsToLoadAtStartup: Int = 0
            var feeds: ArrayList<Feed>? = null

            var frequencies: ArrayList<Frequency>? = null

            var defaultHeroImages: List<HeroSlide>? = null

            @Transient
            var dynamicHeroImages: List<HeroSlide>? = null

            var apiKey: String? = null
            var hmacKey: String? = null

            var enableMetadataSync: Boolean = false
            var metadataStructure: String? = null
            var loginFeatureVisiblity: LoginFeatureVisibility? = null
            var excludeNowPlayingOnHomeScreen: Boolean = false
            var apps: ArrayList<App>? = null
            var failed: Boolean? = null

            var adverts: ArrayList<Advert>? = null

            /**
             * Treats a missing showOnAndroidTV as false.
             */
            fun isShowOnAndroidTV(): Boolean {

                return showOnAndroidTV ?: false

            }

            /**
             * A linear search that returns the first feed with this id, or null when feeds is null
             * or nothing matches.
             */
            fun getFeedById(id: String): Feed? {

                feeds?.let { feeds ->

                    feeds.forEach { feed ->

                        if (id == feed.id) return feed

                    }

                }

                return null

            }

            /**
             * A bounds-checked index into feeds: -1 or an index equal to size returns null rather
             * than throwing.
             */
            fun getFeed(index: Int): Feed? {

                return feeds?.let {

                    if (index < it.size && index >= 0) it[index] else null

                }

            }

            /**
             * DEFAULT_THEME_2 always picks the first slide, whatever its type; any other type
             * returns the first exact match. A null heroType, a null or empty list, or no match
             * all give null.
             */
            fun getDefaultHeroSlide(heroType: HeroType?): HeroSlide? {

                defaultHeroImages?.let { slides ->

                    if (slides.isNotEmpty()) {

                        heroType?.let { requestedType ->

                            if (requestedType == HeroType.DEFAULT_THEME_2) return slides[0]

                            slides.forEach { slide ->

                                if (slide.type == requestedType) return slide

                            }

                        }

                    }

                }

                return null

            }

            /**
             * Does the same lookup as getDefaultHeroSlide but returns a url, and falls back to the
             * first slide's url when nothing matches. For example, slides [schedule_theme1:a,
             * tracks_theme1:b] asked for NOW_PLAYING_THEME_1 return a.
             */
            fun getDefaultHeroImage(heroType: HeroType): String? {

                defaultHeroImages?.let { slides ->

                    if (slides.isEmpty()) return null

                    if (heroType == HeroType.DEFAULT_THEME_2) return slides[0].url

                    for (slide in slides) {

                        if (slide.type == heroType) return slide.url

                    }

                    return slides[0].url

                }

                return null

            }

            fun setDynamicHeroSlides(heroSlides: List<HeroSlide>?) {

                dynamicHeroImages = heroSlides

            }

            fun setHeroSlides(heroSlides: List<HeroSlide>?) {

                defaultHeroImages = heroSlides

            }

            /**
             * Builds the hero slide list from the dynamic slides when there are any, and from the
             * default slides otherwise. The first slide typed null or DEFAULT_THEME_2 becomes the
             * primary; it is not returned but lends its url. Example: [default:A,
             * nowplaying_theme1:B, schedule_theme1:C] returns [nowplaying_theme1:A,
             * schedule_theme1:C].
             */
            fun getHeroSlides(): List<HeroSlide>? {

                val heroSlides = if (dynamicHeroImages.isNullOrEmpty()) defaultHeroImages else dynamicHeroImages
                heroSlides?.let { slides ->

                    if (slides.isNotEmpty()) { // Override SECONDARY slide images with PRIMARY slides

                        // Only the first primary candidate is used; any later slide typed null or
                        // DEFAULT_THEME_2 is left out of the result.
                        var primarySlide: HeroSlide? = null

                        var iterator = slides.iterator()
                        while (iterator.hasNext()) {

                            val slide = iterator.next()
                            if (slide.type == null || slide.type == HeroType.DEFAULT_THEME_2) {

                                primarySlide = slide
                                break

                            }

                        }

                        var secondarySlides = ArrayList<HeroSlide>()
                        iterator = slides.iterator()
                        while (iterator.hasNext()) {

                            val slide = iterator.next()
                            if (slide.type != null && slide.type != HeroType.DEFAULT_THEME_2) {

                                if (primarySlide != null) {

                                    if (slide.type == HeroType.NOW_PLAYING_THEME_1 || slide.type == HeroType.NOW_PLAYING_THEME_2) {

                                        // This writes into the slide object itself, so the changed
                                        // url stays in defaultHeroImages or dynamicHeroImages for
                                        // every later call.
                                        slide.url = primarySlide.url

                                    }

                                }

                                secondarySlides.add(slide)

                            }

                        }

                        if (secondarySlides.size == 0 && primarySlide != null) { // Add a NOW PLAYING Hero slide if it has not been supplied in config

                            val nowPlayingHero = HeroSlide().apply {

                                // HOME2 features get the HOME_TWO_NOW_PLAYING type; every other
                                // feature type gets NOW_PLAYING_THEME_1.
                                type = if (this@Feature.type == FeatureType.HOME2) HeroType.HOME_TWO_NOW_PLAYING else HeroType.NOW_PLAYING_THEME_1
                                url = primarySlide.url

                            }
                            secondarySlides.add(nowPlayingHero)

                        }

                        // Assign unique ids.
                        secondarySlides.forEach {

                            // Ids are fresh random UUIDs on each call, so the same slide gets a
                            // different id every time getHeroSlides runs, and ids cannot be
                            // compared across calls.
                            it.assignId()

                        }

                        return secondarySlides

                    }

                }

                // Reached when the chosen list is null or empty; it is returned unchanged, with no
                // ids assigned.
                return heroSlides

            }

            /**
             * Returns the first advert of this type in the feature's own list; unlike
             * Startup.getAdverts, it does not require a non-null source.
             */
            fun getAdvertByType(type: AdvertType): Advert? {

                adverts?.let {

                    if (it.isEmpty()) return null

                    for (advert in it) {

                        if (advert.type == type) return advert

                    }

                }

                return null

            }

            /**
             * When StartupFeedRepo.hasLogin() is false, every feature is shown. Otherwise a LOCKED
             * feature is still shown, and the locking is left to shouldLockForLoginState; a null
             * visibility behaves like ALWAYS.
             */
            fun shouldShowForLoginState(isLoggedIn: Boolean): Boolean {

                if (!StartupFeedRepo.hasLogin()) return true

                return when (loginFeatureVisiblity) {

                    null,
                    LoginFeatureVisibility.ALWAYS
                        -> true
                    LoginFeatureVisibility.LOCKED
                        -> true
                    LoginFeatureVisibility.WHEN_LOGGED_IN
                        -> isLoggedIn
                    LoginFeatureVisibility.WHEN_LOGGED_OUT
                        -> !(isLoggedIn)

                }

            }

            /**
             * True only for a LOCKED feature while logged out, and only when
             * StartupFeedRepo.hasLogin() is true. Such a feature is therefore both shown and
             * locked.
             */
            fun shouldLockForLoginState(isLoggedIn: Boolean): Boolean {

                return (StartupFeedRepo.hasLogin() && (loginFeatureVisiblity == LoginFeatureVisibility.LOCKED) && !isLoggedIn)

            }

            class HeroSlide {

                companion object {

                    /**
                     * A getter, not a stored value: each read builds a new, empty HeroSlide.
                     */
                    val instance: HeroSlide
                        get() = HeroSlide()

                }

                var id: String? = null
                var type: HeroType? = null
                var title: String? = null
                var url: String? = null
                var linkUrl: String? = null
                var videoUrl: String? = null

                /**
                 * Replaces any existing id with a random UUID string.
                 */
                internal fun assignId() {

                    id = UUID.randomUUID().toString()

                }

                /**
                 * Leaves id out, so two slides that differ only by id print the same.
                 */
                override fun toString(): String {

                    val sb = StringBuilder()
                    sb.append("HeroSlide{")
                    sb.append("type=").append(type)
                    sb.append(", title='").append(title).append('\'')
                    sb.append(", url='").append(url).append('\'')
                    sb.append(", linkUrl='").append(linkUrl).append('\'')
                    sb.append(", videoUrl='").append(videoUrl).append('\'')
                    sb.append('}')
                    return sb.toString()

                }

            }

        }

    }

    class SMS {

        var prefix: String? = null
        var number: String? = null

    }

    class Social {

        var twitterHandle: String? = null
        var facebookPageUserName: String? = null
        var youtubeId: String? = null
        var instagramId: String? = null

    }

    /**
     * Read by Station's contact getters; getRecordAudioUrl returns recordAudioEmail from this
     * object.
     */
    class Contact {

        var email: String? = null
        var recordAudioEmail: String? = null
        var telephone: String? = null
        var whatsApp: String? = null
        var sms: SMS? = null

    }

    class JWT {

        var key: String? = null
        var header: String? = null
        var payload: String? = null
        var oid: String? = null

    }

    /**
     * A single stream entry. Station selects it by type and exposes each field through a paired
     * HQ/LQ getter.
     */
    class AudioStream {

        var url: String? = null
        var type: String? = null
        var mimeValue: String? = null
        var androidAdditionalBufferDelay: Long = 0
        var playoutFeedDelay: Long = 0
        var tritonSDK: TritonSDKConfig? = null
        var httpRequestHeaders: HTTPRequestHeaders? = null
        var jwt: JWT? = null

        /**
         * Serializable, as is BannerSize. It holds a BannerSize, so Java serialization of this
         * object needs that class to be serializable too.
         */
        class TritonSDKConfig : Serializable {

            var mount: String? = null
            var broadcaster: String? = null
            var stationName: String? = null
            var ttags: String? = null
            var bannerSize: BannerSize? = null

            class BannerSize : Serializable {

                var height = 0
                var width = 0

            }

            /**
             * Splits on commas without trimming or dropping blanks: "a, b," gives ["a", " b", ""].
             * A null or empty string returns null.
             */
            fun getTTags(): Array<String>? {

                if (ttags.isNullOrEmpty()) return null
                return ttags?.split(",")?.toTypedArray()

            }

        }

    }

    class HTTPRequestHeaders {

        @SerializedName("Referer")
        var referer: String? = null

        @SerializedName("User-Agent")
        var userAgent: String? = null

    }

    /**
     * Both values default to 0f, which is also what getLat and getLong return when the whole
     * object is missing.
     */
    class StationLocation {

        var lat = 0f
        var lon = 0f

    }

    // ADS
    var obleNoSdk: ObleNoSdk? = null

    /**
     * Backs getAreaConfig, getAreas and hasAreas.
     */
    var area: AreaConfig? = null

    var androidPackageId: String? = null
    var iosBundleId: String? = null
    var chromecastReceiver: Chromecast? = null
    var userAgent: String? = null
    var images: Images? = null

    var analytics: ArrayList<Analytics>? = null
    var pushNotification: PushNotification? = null
    var rating: Rating? = null
    var appStore: AppStore? = null
    var dynamicLink: DynamicLink? = null
    /**
     * The order matters: every index-based getter below indexes into this list, and
     * getIndexForStation returns a position in it.
     */
    var stations: ArrayList<Station>? = null

    var stationSelectionUsesLocation: Boolean = false

    var privacyConsentRequired: Boolean = false
    var languageCode: String? = null
    var cmp: CMP? = null
    /**
     * maskMenuIcons() reads a null value as true.
     */
    var maskMenuIcons: Boolean? = null

    // LOGIN
    var login: Login? = null
    /**
     * hasNineGroupSSOLogin needs all three of baseUrl, callbackUri and clientId to be non-empty.
     */
    var nineGroupLoginSSO: NineGroupSSOLogin? = null

    /**
     * Nullable, so a key missing from the JSON leaves this null rather than false.
     */
    var autoplayEnabledByDefault: Boolean? = null
    var launchOnPrimaryStation: Boolean? = null
    var userSelectDefaultStation: UserSelectDefaultStationDefinition? = null

    var dynamicApiEnabled: Boolean = false

    /**
     * Defaults to true when the JSON omits it, because the no-arg construction keeps this
     * initializer.
     */
    var live: Boolean = true

    var displayAlbumArtOnLockScreen: Boolean = false

    var termsUrl: String? = null
    var privacyUrl: String? = null

    /**
     * Returns true as soon as any station's HQ or LQ url contains #LAT# or #LON#. It returns false
     * when stations is null or empty, or when no url has either marker. The return inside forEach
     * leaves the whole function, because forEach is inline.
     */
    fun checkStationUrlsForLatLonParameters(): Boolean {

        logDebug(this, "checkStationUrlsForLatLonParameters()")

        stations?.let { stations ->

            stations.forEach { station ->

                val hqStreamUrl: String? = station.getHQStream()
                logDebug(this, "streamUrl: $hqStreamUrl")
                hqStreamUrl?.let { url ->

                    if (url.contains("#LAT#") || url.contains("#LON#")) return true

                }

                val lqStreamUrl: String? = station.getLQStream()
                lqStreamUrl?.let { url ->

                    if (url.contains("#LAT#") || url.contains("#LON#")) return true

                }

            }

        }

        return false

    }

    /**
     * A null or empty languageCode gives the device default. Otherwise stringToLocale is used, and
     * it also falls back to the device default for unknown codes, so this branch never yields
     * null.
     */
    fun getAppLocale(): Locale? {

        return if (languageCode.isNullOrEmpty()) Locale.getDefault()
        else stringToLocale(languageCode)

    }

    /**
     * Enabled only when a receiver object exists and its receiverId is non-empty.
     */
    fun isChromecastEnabled(): Boolean {

        return !(chromecastReceiver?.receiverId.isNullOrEmpty())

    }

    fun getChromecastAppId(): String? {

        return chromecastReceiver?.receiverId

    }

    fun getAreaConfig(): AreaConfig? {

        return area

    }

    fun getAreas(): List<Area>? {

        return area?.areas

    }

    /**
     * False for a null config, a null areas list or an empty list.
     */
    fun hasAreas(): Boolean {

        return (!area?.areas.isNullOrEmpty())

    }

    fun getAdditionalImages(): Images? {

        return images

    }

    fun getObleNoSDK(): ObleNoSdk? {

        return obleNoSdk

    }

    /**
     * Entries with no platform, or with platform "android", qualify, and the first qualifying
     * entry of the requested type wins. Example: [ios/GOOGLE, null/GOOGLE, android/GOOGLE] returns
     * the second.
     */
    fun getAnalytics(type: AnalyticsType): Analytics? {

        analytics?.forEach {

            if (it.platform == null || it.platform == "android") {

                if (it.type == type) return it

            }

        }

        return null

    }

    /**
     * False when there is no qualifying GOOGLE analytics entry; otherwise the result is that
     * entry's enableAdvertisingFeatures.
     */
    fun googleAdvertisingFeaturesEnabled(): Boolean {

        val googleAnalyticsConfig = getAnalytics(Startup.AnalyticsType.GOOGLE)

        googleAnalyticsConfig?.let {

            return it.enableAdvertisingFeatures

        }

        return false

    }

    fun maskMenuIcons(): Boolean {

        return maskMenuIcons ?: true

    }

    /**
     * Matches ten language codes, ignoring case: "FR" gives Locale.FRENCH, while an unlisted code
     * such as "de" gives the device default rather than null. Only a null input returns null.
     */
    fun stringToLocale(s: String?): Locale? {

        if (s == null) return null

        if (s.equals("en", true))
            return Locale.ENGLISH
        else if (s.equals("el", true))
            return Locale("el", "EL")
        else if (s.equals("es", true))
            return Locale("es", "ES")
        else if (s.equals("ms", true))
            return Locale("ms", "MS")
        else if (s.equals("zh", true))
            return Locale.SIMPLIFIED_CHINESE
        else if (s.equals("ru", true))
            return Locale("ru", "RU")
        else if (s.equals("et", true))
            return Locale("et", "ET")
        else if (s.equals("fr", true))
            return Locale.FRENCH
        else if (s.equals("ja", true))
            return Locale.JAPANESE
        else if (s.equals("pt", true))
            return Locale("pt", "PT")

        return Locale.getDefault()

    }

    /**
     * False when nineGroupLoginSSO is absent or when any of its three fields is null or empty.
     */
    fun hasNineGroupSSOLogin(): Boolean {

        return !(nineGroupLoginSSO?.baseUrl.isNullOrEmpty() || nineGroupLoginSSO?.callbackUri.isNullOrEmpty() || nineGroupLoginSSO?.clientId.isNullOrEmpty())

    }

    fun isPrivacyConsentRequired(): Boolean {

        return privacyConsentRequired

    }

    // Login
    fun hasLogin(): Boolean {

        // A login block with loginApp missing still counts, because null differs from NONE; only
        // an absent block or an explicit NONE turns login off. Every login getter below checks
        // this first.
        return (login != null && login?.loginApp != LoginType.NONE)

    }

    fun getLoginIntroText(): String? {

        return if (hasLogin()) login?.loginIntroText else null

    }

    fun getLoginMarketingText(): String? {

        return if (hasLogin()) login?.loginRegisterMarketingText else null

    }

    /**
     * Declared Boolean? but always returns true or false; it is true only when loginApp is
     * REQUIRED.
     */
    fun isLoginRequired(): Boolean? {

        return (hasLogin() && login?.loginApp == LoginType.REQUIRED)

    }

    fun hasLoginIdpFacebook(): Boolean {

        return (hasLogin() && (login?.loginIdpFacebook == true))

    }

    fun hasLoginIdpGoogle(): Boolean {

        return (hasLogin() && (login?.loginIdpGoogle == true))

    }

    fun hasLoginIdpEmail(): Boolean {

        return (hasLogin() && (login?.loginIdpPassword == true))

    }

    /**
     * Returns 0 both when login is off and when the JSON omits
     * loginIdpPasswordValidationRequirement.
     */
    fun getEmailVerificationDeadline(): Int {

        return if (hasLogin()) login?.loginIdpPasswordValidationRequirement ?: 0 else 0

    }

    fun getLoginAgeFormat(): LoginAgeFormat? {

        return if (hasLogin()) login?.loginRegisterAgeFormat else null

    }

    fun isLoginMarketingRequired(): Boolean {

        return (hasLogin() && (login?.loginRegisterMarketing == LoginType.REQUIRED))

    }

    /**
     * Requested means anything other than NONE, so while login is on a missing
     * loginRegisterMarketing counts as requested, and REQUIRED implies requested. The gender and
     * age pairs below follow the same rule.
     */
    fun isLoginMarketingRequested(): Boolean? {

        return (hasLogin() && (login?.loginRegisterMarketing != LoginType.NONE))

    }

    fun isLoginGenderRequired(): Boolean {

        return (hasLogin() && (login?.loginRegisterGender == LoginType.REQUIRED))

    }

    fun isLoginGenderRequested(): Boolean? {

        return (hasLogin() && (login?.loginRegisterGender != LoginType.NONE))

    }

    fun isLoginAgeRequired(): Boolean {

        return (hasLogin() && (login?.loginRegisterAge == LoginType.REQUIRED))

    }

    fun isLoginAgeRequested(): Boolean? {

        return (hasLogin() && (login?.loginRegisterAge != LoginType.NONE))

    }


    fun googlePlayStoreUrl(): String? {

        return appStore?.googlePlayUrl

    }

    fun getMenuSettingsIconUrl(): String? {

        return images?.menuSettingsIconUrl

    }

    fun getMenuAlarmEnabledIconUrl(): String? {

        return images?.menuAlarmEnabledIconUrl

    }

    fun getMenuAlarmDisabledIconUrl(): String? {

        return images?.menuAlarmDisabledIconUrl

    }

    /**
     * A linear match on stationId; returns null when stations is null or no station matches.
     */
    fun getStationById(id: String): Station? {

        stations?.let {

            for (station in it) {

                if (id == station.stationId) return station

            }

        }

        return null

    }

    fun getNumberOfStations(): Int {

        return stations?.size ?: 0

    }

    /**
     * indexOf relies on equals. Returns -1 when stations is null, empty or does not contain this
     * station.
     */
    fun getIndexForStation(content: Station): Int {

        return if (!stations.isNullOrEmpty()) stations?.indexOf(content) ?: -1 else -1

    }

    /**
     * Bounds-checked, so a negative or too-large index returns null. The elvis binds tighter than
     * <, so the check is stationIdx < (size or 0).
     */
    fun getStation(stationIdx: Int): Station? {

        return if (stations != null && stationIdx >= 0 && stationIdx < stations?.size ?: 0) stations?.get(stationIdx) else null

    }

    /**
     * An out-of-range index returns "#FFFFFF", but a valid station with no primaryColor returns
     * null.
     */
    fun getPrimaryColor(stationIdx: Int): String? {

        return if (stations != null && stationIdx >= 0 && stationIdx < stations?.size ?: 0) stations?.get(stationIdx)?.primaryColor
        else "#FFFFFF"

    }

    /**
     * Walks every station's bearers through Bearer.init; does nothing when stations is null or
     * empty.
     */
    fun initBearers() {

        if (stations.isNullOrEmpty()) return
        stations?.forEach { station ->

            station.initBearers()

        }

    }

    fun getLockScreenLogo(stationIdx: Int): String? {

        return getStation(stationIdx)?.lockScreenLogoUrl

    }

    fun getMenuLayout(stationIdx: Int): LayoutType? {

        return getStation(stationIdx)?.menuLayout

    }

    fun getStationFeatures(stationIdx: Int): ArrayList<Station.Feature>? {

        return getStation(stationIdx)?.features

    }

    /**
     * An unknown id gives a new empty list rather than null.
     */
    fun getFeaturesForStation(id: String): List<Station.Feature> {

        val station = getStationById(id)

        return station?.features ?: listOf<Station.Feature>().toMutableList()

    }

    /**
     * Uses the first OTHER_APPS feature of the station at this index. Returns null for a bad
     * index, when there is no such feature or when that feature has no apps.
     */
    fun getOtherApps(stationIdx: Int): ArrayList<Station.App>? {

        return getFeature(FeatureType.OTHER_APPS, getStationFeatures(stationIdx))?.apps

    }

    fun getTwitterHandle(stationIdx: Int): String? {

        return getStation(stationIdx)?.getTwitterHandle()

    }

    fun getFrequencies(stationIdx: Int): ArrayList<Station.Frequency>? {

        return getStation(stationIdx)?.getFrequencies()

    }

    /**
     * Uses the same bounds rule as Feature.getFeed, but also accepts a null feature.
     */
    fun getFeatureFeed(feature: Station.Feature?, feedIdx: Int): Station.Feed? {

        return feature?.feeds?.let {

            if (feedIdx < it.size && feedIdx >= 0) it[feedIdx] else null

        }

    }

    /**
     * Turns an empty feeds list into null, so callers need only a null check.
     */
    fun getFeatureFeeds(feature: Station.Feature?): ArrayList<Station.Feed>? {

        return feature?.feeds?.let {

            if (it.isNotEmpty()) it else null

        }

    }

    /**
     * Returns the id of the first advert of this type on the station itself that has a non-null
     * source. Feature-level adverts are not searched here, and the returned id may still be null.
     */
    fun getAdvertId(type: AdvertType, stationIdx: Int): String? {

        getStation(stationIdx)?.let { station ->

            station.adverts?.forEach { advert ->

                if (advert.type == type && advert.source != null) return advert.id

            }

        }

        return null

    }

    /**
     * Filters the result of getAdverts, so it covers both station and feature adverts. Returns an
     * empty list when the station or its adverts list is missing.
     */
    fun getAdvertsBySource(source: AdvertSource, stationId: String): ArrayList<Advert> {

        val returnList = ArrayList<Advert>()
        getAdverts(stationId)?.let { adverts ->

            for (advert in adverts) {

                if (advert.source == source) returnList.add(advert)

            }

        }

        return returnList

    }

    /**
     * Uses the same source as getAdvertsBySource, filtered by type; returns an empty list when
     * getAdverts gives null.
     */
    fun getAdvertByType(type: AdvertType, stationId: String): List<Advert> {

        val adverts = getAdverts(stationId) ?: return emptyList()
        val returnList = listOf<Advert>().toMutableList()
        for (advert in adverts) {

            if (advert.type == type) returnList.add(advert)

        }

        return returnList

    }

    /**
     * Collects the station's own adverts, then each feature's adverts in feature order, keeping
     * only adverts with a non-null source. Returns null for an unknown id, and also when the
     * station's own adverts list is null even if its features carry adverts, because that return
     * leaves getAdverts itself.
     */
    fun getAdverts(stationId: String): ArrayList<Advert>? {

        var returnList: ArrayList<Advert>? = null

        getStationById(stationId)?.let { station ->

            val stationAdverts = station.adverts ?: return null

            returnList = ArrayList<Advert>().apply {

                stationAdverts.filter { advert -> advert.source != null }.forEach { advert ->

                    this.add(advert)

                }

            } // returnList

            station.features?.let { features ->

                for (feature in features) {

                    feature.adverts?.let { adverts ->

                        returnList?.let { rList ->

                            adverts.filter { advert -> advert.source != null }.forEach { advert ->

                                rList.add(advert)

                            }

                        }

                    }

                }

            }

        }

        return returnList

    }

    enum class CMPType {

        @SerializedName("default")      DEFAULT,
        @SerializedName("COMMANDERS_ACT")      COMMANDERS_ACT,
        @SerializedName("didomi")       DIDOMI

    }

    enum class HeroType {

        DEFAULT_THEME_1,
        @SerializedName("default")                          DEFAULT_THEME_2,

        @SerializedName("nowplaying_theme1")                NOW_PLAYING_THEME_1,
        @SerializedName("nowplaying_theme2")                NOW_PLAYING_THEME_2,
        @SerializedName("nowplaying_theme3")                NOW_PLAYING_THEME_3,
        @SerializedName("schedule_theme1")                  SCHEDULE_THEME_1,
        @SerializedName("tracks_theme1")                    TRACKS_THEME_1,

        @SerializedName("home1_video")                      VIDEO,

        @SerializedName("home2_now_playing")                HOME_TWO_NOW_PLAYING,
        @SerializedName("home2_video")                      HOME_TWO_VIDEO,

        @SerializedName("podcasts_theme1")                  PODCASTS_THEME_1,
        @SerializedName("weblink_theme1")                   WEBLINK_THEME_1,
        @SerializedName("latestpodcast_theme1")             LATEST_PODCAST_THEME_1,
        @SerializedName("latestnews_theme1")                LATEST_NEWS_THEME_1,

        @SerializedName("image_theme1")                     IMAGE_THEME_1

    }

    interface HomeVeltaRioFeatureType

    /**
     * DOWNLOADS reaches stations through downloadsFeature in gsonPostProcess; its JSON name is
     * "downloads_internal".
     */
    enum class FeatureType {

        @SerializedName("home")         HOME,
        @SerializedName("home2")        HOME2,
        @SerializedName("tracks")       TRACK,
        @SerializedName("schedule")     SCHEDULE,
        @SerializedName("social")       SOCIAL,
        @SerializedName("rss")          RSS,
        @SerializedName("web")          WEB,
        @SerializedName("ondemand")     ON_DEMAND,
        @SerializedName("downloads_internal")     DOWNLOADS,
        @SerializedName("frequencies")  FREQUENCIES,
        @SerializedName("settings")     SETTINGS,
        @SerializedName("alarm")        ALARM,
        @SerializedName("rate")         RATE,
        @SerializedName("youtube")      YOUTUBE,
        @SerializedName("apps")         OTHER_APPS,
        @SerializedName("record")       RECORD_AUDIO,
        @SerializedName("sleep")        SLEEP_TIMER,
        @SerializedName("stations")     STATIONS,
        @SerializedName("contact")      CONTACT,
        @SerializedName("mgs")          MGS,
        @SerializedName("favourites")   FAVOURITES,
        @SerializedName("advert_internal")      ADVERT_INTERNAL,
        @SerializedName("catchup")      CATCHUP,
        @SerializedName("socialBelt")   SOCIAL_BELT,
        @SerializedName("privacy_internal")  PRIVACY,
        @SerializedName("terms_internal")    TERMS

    }

    enum class Orientation {

        @SerializedName("device")       DEVICE,
        @SerializedName("landscape")    LANDSCAPE

    }

    enum class AnalyticsType {

        @SerializedName("google")       GOOGLE,
        @SerializedName("atInternet")    ATINTERNET,
        @SerializedName("firebase")     FIREBASE,
        @SerializedName("comscore")
        COMSCORE,

        @SerializedName("adobe")
        ADOBE

    }

    /**
     * toString returns label, which matches the serialized name, so printing a value yields its
     * JSON string: BANNER gives "banner".
     */
    enum class AdvertType(private val label: String) {

        @SerializedName("splashscreen")     SPLASH_SCREEN("splashscreen"),
        @SerializedName("TESTsplashscreen") TEST_SPLASH_SCREEN("TESTsplashscreen"),
        @SerializedName("audiopreroll")     AUDIO_PREROLL("audiopreroll"),
        @SerializedName("audiomidroll")     AUDIO_MIDROLL("audiomidroll"),
        @SerializedName("banner")           BANNER("banner"),
        @SerializedName("native")           NATIVE("native"),
        @SerializedName("mpu")              MPU("mpu"),
        @SerializedName("oblenoServerSide") OBLENO_SERVER_SIDE("oblenoServerSide");

        override fun toString(): String {

            return label

        }

    }

    enum class AdvertSource {

        @SerializedName("aimadserver")                  AIM_AD_SERVER,
        @SerializedName("radioactiveadswizz")           OBLENO,
        @SerializedName("smartadserver")                SMART_AD_SERVER,
        @SerializedName("adtech")                       ADTECH,
        @SerializedName("dfp")                          DFP,
        @SerializedName("admob")                        ADMOB,
        @SerializedName("triton")                       TRITON,
        @SerializedName("oblenoSdk")                   OBLENO_SDK

    }

    enum class LayoutType {

        @SerializedName("grid")             GRID,
        @SerializedName("list")             LIST,
        @SerializedName("listNoIcons")      LIST_NO_ICONS,
        @SerializedName("listnoimages")     LIST_NO_IMAGES,
        @SerializedName("theme1")           THEME_ONE,
        @SerializedName("theme1_noimages")  THEME_ONE_NOIMAGES,
        @SerializedName("theme2")           THEME_TWO,
        @SerializedName("theme3")           THEME_THREE,

        @SerializedName("theme4")           THEME_FOUR

    }

    enum class LoginAgeFormat {

        @SerializedName("dob")  DOB,
        @SerializedName("age")  AGE

    }

    /**
     * Used both for loginApp and for the register fields. NONE turns the matching item off, and
     * REQUIRED is what makes the required checks true.
     */
    enum class LoginType {

        @SerializedName("none")         NONE,
        @SerializedName("optional")     OPTIONAL,
        @SerializedName("required")     REQUIRED

    }

    /**
     * Read by Feature.shouldShowForLoginState and Feature.shouldLockForLoginState.
     */
    enum class LoginFeatureVisibility {

        @SerializedName("always")       ALWAYS,
        @SerializedName("locked")       LOCKED,
        @SerializedName("whenLoggedIn") WHEN_LOGGED_IN,
        @SerializedName("whenLoggedOut") WHEN_LOGGED_OUT

    }

    enum class StyleType {

        @SerializedName("light")        LIGHT,
        @SerializedName("dark")         DARK

    }

    class Area {

        var id: String? = null
        var name: String? = null
        var value: String? = null
        var value2: String? = null
        var firebaseTopicId: String? = null

        override fun toString(): String {

            return "Area(id=$id, name=$name, value=$value, value2=$value2, firebaseTopicId=$firebaseTopicId)"

        }

    }

    class AreaConfig {

        var title: String? = null
        var description: String? = null
        var areas: List<Area>? = null

    }

    class Images {

        var menuSettingsIconUrl: String? = null
        var menuAlarmEnabledIconUrl: String? = null
        var menuAlarmDisabledIconUrl: String? = null

    }

    /**
     * lat and lon are the centre that getBearersInRange measures from, and radius feeds
     * AppLocation.getRadiusInMeters.
     */
    class Point {

        var lat: Float = 0.toFloat()
        var lon: Float = 0.toFloat()
        var radius: Float = 0.toFloat() // in kilometres

    }

    class AppLocation {

        var country: String? = null
        var point: Point? = null
        var polygons: List<List<Point>>? = null

        /**
         * Converts the kilometre radius to metres, so 2.5 gives 2500f. A missing point gives 0f,
         * and no distance is below that.
         */
        fun getRadiusInMeters(): Float {

            return 1000.toFloat() * (point?.radius ?: 0f)

        }

    }

    /**
     * A broadcast bearer with a cost and an optional circular area. Gson fills the private id and
     * frequency fields directly, and init then sets freq from frequency.
     */
    class Bearer {

        companion object {

            const val CLASS_ID_FM = "fm"

        }

        private var id: String? = null
        var band: BandType? = null
        var freq: Long = 0
        var pi: Long = 0
        var ecc: Long = 0
        /**
         * The private setter keeps outside code from changing cost, but Gson writes the field
         * directly, so the parsed cost still arrives. getLowestCostBearer prefers the lower value.
         */
        var cost: Long = 0
            private set

        var location: AppLocation? = null

        private var frequency: String? = null

        /**
         * Expects "class:details". Only the class "fm" is parsed further, and any text after a
         * second colon is ignored.
         */
        private fun parseBearer(bearer: String?) {

            if (bearer == null) return
            val bearerComponents = bearer.split(":").toTypedArray()
            if (bearerComponents.size < 2) return
            val classIdString = bearerComponents[0]
            val bearerDetails = bearerComponents[1]
            if (classIdString == CLASS_ID_FM) {

                parseFMBearer(bearerDetails)

            }

        }

        /**
         * Needs exactly three dot-separated parts: the first two in hex and the third in decimal.
         * Example: "e1.c201.10220" sets ecc to 225, pi to 49665 and freq to 10220. A bad part logs
         * an error and keeps any fields assigned before it.
         */
        private fun parseFMBearer(fmBearer: String?) {

            if (fmBearer == null) return
            val fmComponents = fmBearer.split(".").toTypedArray()
            if (fmComponents.size != 3) return

            try {

                ecc = fmComponents[0].toLong(16)
                pi = fmComponents[1].toLong(16)
                freq = fmComponents[2].toLong()

            } catch (e: NumberFormatException) {

                logErrorWithThrowable(this, e, "Could not parse FM Bearer")

            }

        }

        /**
         * Divides freq by 100: 10220 gives 102.2f.
         */
        fun getFrequency(): Float {

            return freq.toFloat() / 100

        }

        /**
         * Overwrites freq with the parsed frequency string, or with 0 when that string is null. A
         * non-numeric string logs an error and leaves freq unchanged, because the throw comes
         * before the assignment.
         */
        fun init() {

            try {

                freq = frequency?.toLong() ?: 0

            } catch (e: NumberFormatException) {

                logErrorWithThrowable(this, e, "Could not parse frequency")

            }

        }

    }

    enum class BandType {

        @SerializedName("eu-100")   EU_100,
        @SerializedName("japan")    JAPAN,
        @SerializedName("us")       US

    }

    class PushNotification {

        var gcmSenderId: String? = null
        var pushTopicsScreenTitle: String? = null
        var pushTopicsScreenDescription: String? = null
        var displayPushTopicsScreen: Boolean = false

    }

    class Advert {

        var id: String? = null
        var source: AdvertSource? = null
        var type: AdvertType? = null
        var insertAtIndex: String? = null
        var placementInterval: String? = null

        var baseUrl: String? = null
        var serverHost: String? = null
        var pageId: String? = null
        var zoneId: String? = null
        var siteId: String? = null
        var platform: String? = null

        var networkId: String? = null
        var subNetworkId: String? = null

        var publisherId: String? = null
        var formatId: String? = null

        var alias: String? = null

        var customParameters: List<CustomParam>? = null

        var displayZone: Int? = null

        /**
         * Null text, non-numeric text or a number outside the Int range gives 0: "12" gives 12 and
         * "12a" gives 0. OR-ing with 0 leaves the value unchanged. The other _2 getters parse the
         * same way.
         */
        fun getFormatId_2(): Int {

            return try {

                formatId?.toInt()?.or(0) ?: 0

            } catch (nfe: NumberFormatException) {

                0

            }

        }

        fun getInsertAtIndex_2(): Int {

            return try {

                insertAtIndex?.toInt()?.or(0) ?: 0

            } catch (nfe: NumberFormatException) {

                0

            }

        }

        fun getPlacementInterval_2(): Int {

            return try {

                placementInterval?.toInt()?.or(0) ?: 0

            } catch (nfe: NumberFormatException) {

                0

            }

        }

        fun getSiteId_2(): Int {

            return try {

                siteId?.toInt()?.or(0) ?: 0

            } catch (nfe: NumberFormatException) {

                0

            }

        }

        /**
         * Serializable, unlike the top-level CustomParam that Analytics uses. Inside Advert, the
         * name CustomParam refers to this nested class.
         */
        class CustomParam : Serializable {

            var key: String? = null
            var value: String? = null

        }

    }

    class AppStore {

        var googlePlayUrl: String? = null

    }

    class UserSelectDefaultStationDefinition {

        var title: String? = null

    }

    class Chromecast {

        var receiverId: String? = null

    }

    class Rating {

        var daysUntilPrompt: Int = 0
        var rateButtonText: String? = null
        var daysBeforeReminding: Int = 0
        var rateLaterText: String? = null
        var cancelButtonText: String? = null
        var alertTitle: String? = null
        var alertMessage: String? = null
        var usesUntilPrompt: Int = 0

    }

    class DynamicLink {

        var domainPrefix: String? = null
        var fallbackUrl: String? = null
    }

    class NineGroupSSOLogin : Serializable {

        var baseUrl: String? = null
        var clientId: String? = null
        var callbackUri: String? = null

    }

    class Login {

        var loginApp: LoginType? = null
        var loginScreenLogoUrl: String? = null
        var loginIntroText: String? = null
        var loginIdpPassword: Boolean = false
        var loginIdpPasswordValidationRequirement: Int = 0
        var loginIdpGoogle: Boolean = false
        var loginIdpFacebook: Boolean = false
        var loginRegisterAgeFormat: LoginAgeFormat? = null
        var loginRegisterAge: LoginType? = null
        var loginRegisterGender: LoginType? = null
        var loginRegisterMarketing: LoginType? = null
        var loginRegisterMarketingText: String? = null

    }

    class CMP : Serializable {

        var type: CMPType? = null
        var siteId: String? = null
        var privacyId: String? = null
        var vendorListJson: String? = null
        var purposesJson: String? = null
        var tciabPubRestrictionsJson: String? = null
        var privacyJson: String? = null
        var didomiAPIKey: String? = null

    }

    class ObleNoSdk {

        var androidInstallationId: String? = null
        var androidPlayerId: String? = null

    }

    class Analytics {

        /**
         * A null platform, or "android", makes the entry eligible in getAnalytics.
         */
        var platform: String? = null
        var type: AnalyticsType? = null
        var accountId: String? = null
        var publisherId: String? = null
        var publisherSecret: String? = null
        var enableAdvertisingFeatures: Boolean = false
        var customParameters: List<CustomParam>? = null

    }

    class CustomParam {

        var key: String? = null
        var value: String? = null

    }

    /**
     * Null when pushNotification is missing or has no gcmSenderId.
     */
    fun getGCMSenderId(): String? {

        return pushNotification?.gcmSenderId

    }

}
