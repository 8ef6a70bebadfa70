/*
 * A view model for the detail screen of one news article. attach looks up the item by feed and
 * news id and reports NEWS_ITEM_DETAIL for the matching feature and feed. It then prepares audio
 * or video state according to the item's type and loads a styled HTML page into the shared web
 * player view model, so style and primaryColor must be set first. When the player view attaches,
 * it gets the item as a one-entry playlist. showOptionsMenu builds the toolbar metadata with share
 * and open-link actions, and onStop releases the disposer and drops the view.
 */
package com.renvolia.templateapp.viewmodel.fragment.news.newsdetail

import action.ShareMenuItem
import app.base.SingleListenerViewModel
import app.bootstrap.DrawableResources
import app.datetime.formatDate
import app.datetime.parseDate
import app.downloadui.PlaybackProgressModel
import app.feature2.PageNavigator
import app.feature2.buildArticleShare
import app.media2.Player
import app.model.text.ColorName
import app.network.ClientConfigProvider
import app.player4.PlayerConfig
import app.player4.PlayerDelegate
import app.player4.PlayerViewListener
import app.webplayer.WebPlayerViewModel
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.languages.Languages.Language
import com.renvolia.templateapp.core.news.NewsFeedRepo
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.styles.Styles
import metadata.MetadataAction
import metadata.ShareMetadata
import app.share.ShareSheet
import player.events.Disposer
import station.artwork.StationFeedDefaultImage

class NewsDetailFragmentVM : SingleListenerViewModel<NewsDetailFragmentVM.View2>(), PlayerViewListener {

    interface View2 : Owner<NewsDetailFragmentVM> {
        fun showToolbar(metadata: ShareMetadata, actions: List<MetadataAction>)
        fun showShare(share: ShareSheet)
    }

    // disposer received from the player view
    private var disposable: Disposer? = null
    /**
     * Called from the player view side. An earlier disposer is overwritten without being disposed,
     * so onStop frees only the latest one.
     */
    override fun onEvent(disposer: Disposer) {
        disposable = disposer
    }

    // listener
    private var listener: PageNavigator? = null

    // player view
    private var imageView: PlayerDelegate? = null

    // strings
    lateinit var strings: Language.Strings

    // style
    lateinit var style: Styles.Style

    // primary color
    lateinit var primaryColor: ColorName

    // view model
    val playerViewModel: WebPlayerViewModel by ParentAIMViewModelLazy(this, WebPlayerViewModel::class)

    // news item
    var newsItem: NewsItem? = null
        private set

    /**
     * Null when there is no item or parsing gives null. showOptionsMenu works out the same string
     * again instead of reading this field.
     */
    var formattedDate: String? = null
        private set

    // audio state
    var audioState: PlaybackProgressModel? = null

    // video state
    var videoState: PlayerConfig? = null
        private set

    /**
     * displayWidthPx sets the HTML viewport width and caps the width of the body, iframes and
     * images. The ids may be null, and the repository lookup then decides whether an item is
     * found.
     */
    fun attach(featureId: String?, feedId: String?, newsId: String?, displayWidthPx: Int, pageListener: PageNavigator?) {

        // Stored before the lookups, because the page report below and the open-link action in
        // showOptionsMenu both go through it. The feed is only searched inside the feature found
        // from featureId, so an unknown feature also leaves the feed null.
        listener = pageListener

        // news item
        newsItem = NewsFeedRepo.getNewsItemForId(feedId, newsId)

        // formatted date
        formattedDate = newsItem?.item?.artworkUri?.parseDate()?.formatDate(format = "d MMM yyyy HH:mm")

        // current feature for page link
        val selectedFeature = if (featureId != null) AppCore.getFeatureById(featureId) else null

        // current feed for page link
        val selectedFeed = if (feedId != null) selectedFeature?.getFeedById(feedId) else null

        // listener
        listener?.setPageAndNotifyListeners(PageNavigator.Page.NEWS_ITEM_DETAIL, selectedFeature, selectedFeed)

        // A null item counts as TEXT. That case, like any other type that is neither audio nor
        // video, sets no player state.
        when (newsItem?.getNewsType() ?: NewsItem.NewsType.TEXT) {
            NewsItem.NewsType.AUDIO -> {
                // Copied to a local because newsItem is a mutable property, and only a local keeps
                // the non-null smart cast.
                val item = newsItem
                if (item != null) {
                    // The item serves as both the current entry and a one-item queue for Player.
                    audioState = PlaybackProgressModel().apply {
                        init(item, listOf(item), Player)
                    }
                }
            }
            NewsItem.NewsType.VIDEO -> {
                // Built only from the shared client config. The item itself reaches the player
                // later, in attachView.
                videoState = PlayerConfig(ClientConfigProvider)
            }
            else -> {
                // do nothing
            }
        }

        // html for text
        val html = "<html>" +
                "   <meta name=\"viewport\" content=\"width=${displayWidthPx} !important, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\"/>" +
                "   <head>" +
                "      <style>" +
                "         body {" +
                "            margin-left:8px;" +
                "            margin-right:8px;" +
                "            font-size:${style.rssDetailBodyFontSize};" +
                "            color:${style.rssDetailBodyTextColor};" +
                "            max-width:${displayWidthPx}; !important" +
                "         }" +
                "         iframe {" +
                "            width: 100%;" +
                "            max-width:${displayWidthPx}; !important" +
                "         }" +
                "         img {" +
                "            width: 100%;" +
                "            max-width:${displayWidthPx}; !important" +
                "         }" +
                "         a {" +
                "            color:${primaryColor.value};" +
                "         }" +
                "      </style>" +
                "   </head>" +
                "   <body>${newsItem?.item?.album ?: ""}</body>" +
                "</html>"

        // The body holds the item's album text, or nothing when there is no item. Building this
        // string reads style and primaryColor, so both must already be initialized.
        playerViewModel.loadHtml(html)

        // The owner is told only after the HTML has been handed to the web view model.
        owner?.onViewModelReady(this)

    }

    /**
     * A null view only clears the reference. A non-null view starts the found item at index 0, so
     * attach needs to run before the view attaches or nothing plays.
     */
    override fun attachView(view: PlayerDelegate?) {
        this.imageView = view
        if (view != null) {
            newsItem?.let { view.playPlaylist(listOf(it), 0) }
        }
    }

    fun showOptionsMenu() {

        // Empty when there is no current station. It is only used to look up the default image.
        val stationId: String = AppCore.currentStation?.stationId ?: ""

        // Image URLs, a fallback drawable, the title and the same date string as formattedDate go
        // into the toolbar metadata. The fallback resource is null without an item, and missing
        // feature or feed ids become empty strings.
        owner?.showToolbar(ShareMetadata(
                newsItem?.theImageUrl,
                newsItem?.imageErrorUrl,
                newsItem?.let { StationFeedDefaultImage(stationId, it.feature.id ?: "", it.feed.id ?: "") }?.getResourceId(),
                newsItem?.title ?: "",
                newsItem?.item?.artworkUri?.parseDate()?.formatDate(format = "d MMM yyyy HH:mm") ?: ""),
                listOf(
                        MetadataAction(
                                DrawableResources.SHARE,
                                strings.options_menu_share ?: "",
                                ShareMenuItem.SHARE,
                                onClick = {
                                    // share the article
                                    AppCore.currentStation?.let { currentStation ->
                                        owner?.showShare(buildArticleShare(
                                                newsItem?.title,
                                                strings.share_article_text ?: "",
                                                currentStation.name ?: "",
                                                currentStation.getTwitterHandle(),
                                                newsItem?.item?.genre ?: ""
                                        ))
                                    }
                                }
                        ),
                        MetadataAction(
                                DrawableResources.LINK,
                                strings.options_menu_open_link ?: "",
                                ShareMenuItem.SHARE,
                                onClick = {
                                    newsItem?.item?.genre?.let {
                                        // The item's genre field is opened as the link here and is
                                        // also the share payload above. Nothing happens when it,
                                        // the navigator or its actions are null.
                                        listener?.actions?.openExternalBrowser(it)
                                    }
                                }
                        )
                )
        )

    }

    override fun onStart() {
        ViewModel@super.onStart()
    }

    override fun onStop() {
        ViewModel@super.onStop()
        disposable?.dispose()
        disposable = null
        // Also drops the player view, so the view model keeps no reference to it after stop.
        imageView = null
    }

}
