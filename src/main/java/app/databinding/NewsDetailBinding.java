/*
 * Binds a news detail screen to a NewsDetailFragmentVM. Depending on the item's news type it shows
 * a video player, an image or a play button, applies hex colors and font sizes from the style, and
 * loads HTML into the nested web view. Clicks are routed back to the view model. Setters and
 * LiveData callbacks only set bits in mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits under the lock and refreshes only the views whose inputs are marked
 * dirty. Bits 0x1, 0x2 and 0x4 follow the three LiveData observer slots, 0x8 the view model and
 * 0x10 a full refresh.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.binding.text.TextBindingAdapters;
import app.bootstrap.BR;
import app.R;
import app.binding.adapter.AimTextViewBindingsKt;
import app.binding.adapter.PlayAndProgressButtonBindingsKt;
import app.binding.adapter.WebViewCallbacks;
import app.binding.adapter.WebViewKt;
import callback.ClickHandler;
import app.binding.text.ViewExtensionsKt;
import app.binding.image.ImageViewLoaderKt;
import app.downloadui.PlaybackProgressModel;
import app.model.MediaInfo2;
import app.model.player.PlaybackEvent;
import app.model.text.ColorName;
import app.player4.PlayerConfig;
import app.player4.VideoPlayerExtensionsKt;
import app.webplayer.WebPlayerViewModel;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.renvolia.framework.mvvvm.view.AIMAspectRatioFrameLayout;
import com.renvolia.framework.mvvvm.view.AIMNestedWebViewAppBarLayout;
import com.renvolia.framework.mvvvm.view.AIMPlayAndProgressButton;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.framework.videoplayer.AIMVideoView;
import com.renvolia.templateapp.core.news.NewsItem;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.view.view.NewsDetailNestedWebView;
import com.renvolia.templateapp.viewmodel.fragment.news.newsdetail.NewsDetailFragmentVM;

/**
 * Implements ClickHandler.Listener so the two ClickHandler callbacks built in the constructor pass
 * their source id back to onClick.
 */
public class NewsDetailBinding extends NewsDetailFragmentBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the app bar and toolbar ids to binding slots 12 and 13; these views are found by id
     * rather than by a binding tag and carry no expressions.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Starts as all ones, but the constructor's invalidateAll replaces it with 0x10 before any
     * binding runs; bits above 0x10 are only ever set on the local copy in executeBindings.
     */
    private long mDirtyFlags = -1L;

    /**
     * Views held only by this binding: slot 2 is the aspect-ratio frame, slot 3 the video view,
     * slot 4 the image and slot 5 a second image that follows the audio visibility.
     */
    private final AIMAspectRatioFrameLayout mboundView2;
    private final AIMVideoView mboundView3;
    private final ImageView mboundView4;
    private final ImageView mboundView5;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;

    static {
        sViewsWithIds.put(R.id.app_bar, 12);
        sViewsWithIds.put(R.id.toolbar, 13);
    }

    public NewsDetailBinding(DataBindingComponent dataBindingComponent, View root) {
        // 14 is the number of view slots, 0 through 13, that mapBindings fills from the layout.
        this(dataBindingComponent, root, mapBindings(dataBindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private NewsDetailBinding(
            DataBindingComponent dataBindingComponent,
            View root,
            Object[] bindings) {
        // 3 is the number of LiveData observer slots that onFieldChange and
        // updateLiveDataRegistration use.
        super(dataBindingComponent, root, 3
                , (AIMNestedWebViewAppBarLayout) bindings[12]
                , (CollapsingToolbarLayout) bindings[1]
                , (AIMPlayAndProgressButton) bindings[6]
                , (ImageButton) bindings[7]
                , (CoordinatorLayout) bindings[0]
                , (Toolbar) bindings[13]
                , (AimTextView) bindings[9]
                , (AimTextView) bindings[10]
                , (AimTextView) bindings[8]
                , (NewsDetailNestedWebView) bindings[11]
        );
        // Clearing the tags removes the binding markers that mapBindings used to locate these
        // views.
        this.collapsingToolbar.setTag(null);
        this.playButton.setTag(null);
        this.backButton.setTag(null);
        this.coordinatorLayout.setTag(null);
        mboundView2 = (AIMAspectRatioFrameLayout) bindings[2];
        mboundView2.setTag(null);
        mboundView3 = (AIMVideoView) bindings[3];
        mboundView3.setTag(null);
        mboundView4 = (ImageView) bindings[4];
        mboundView4.setTag(null);
        mboundView5 = (ImageView) bindings[5];
        mboundView5.setTag(null);
        this.titleView.setTag(null);
        this.dateView.setTag(null);
        this.subtitleView.setTag(null);
        this.webView.setTag(null);
        setRootTag(root);
        // 1 is the back button's click source id.
        mCallback1 = new ClickHandler(this, 1);
        // 2 is the play button's: it plays or stops the item's audio.
        mCallback2 = new ClickHandler(this, 2);
        // Schedules the first full binding, so every view is filled before it is first drawn.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags instead of OR-ing into them, because 0x10 falls inside every mask
            // in executeBindings and so covers whatever was pending.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only the viewModel variable is accepted; any other id returns false, so the caller knows
        // the value was not applied.
        if (BR.viewModel == variableId) {
            setViewModel((NewsDetailFragmentVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(NewsDetailFragmentVM viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x8 falls inside masks 0x18, 0x1b and 0x1c, so a new view model refreshes every view
            // that depends on it, but not the listeners and fixed setup under 0x10.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 is the playing LiveData,
        // 1 the playback state and 2 the html content, marking bits 0x1, 0x2 and 0x4 respectively.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading((LiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelItem((LiveData<PlaybackEvent.PlaybackState>) object, fieldId);
            case 2 :
                return onChangeViewModelTitle((LiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoading(LiveData<Boolean> ViewModelLoading, int fieldId) {
        // Only a whole-value change (BR._all) marks the binding dirty; any other field id returns
        // false and triggers no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelItem(LiveData<PlaybackEvent.PlaybackState> ViewModelItem, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(LiveData<String> ViewModelTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Reads and clears the flags in one locked step, so a change that arrives while
            // binding sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        NewsDetailFragmentVM viewModel = this.viewModel;
        MediaInfo2 item;
        String itemMediaUri;
        boolean isText;
        boolean itemMediaUriNull;
        int audioVisibility;
        int videoVisibility;
        boolean isAudio;
        String primaryColorValue;
        PlayerConfig videoState;
        Float rssDetailTitleFontSize;
        String itemTitle;
        String itemArtist;
        PlaybackEvent.PlaybackState playbackState;
        String formattedDate;
        String rssDetailDateTextColor;
        String rssDetailTitleTextColor;
        WebViewCallbacks webViewCallbacks;
        String htmlContent;
        String rssDetailBackgroundColor;
        boolean playing;
        Float rssDetailDateFontSize;

        // 0x1f covers every input bit; when none is set, all locals fall through to null, false or
        // 0.
        if ((dirtyFlags & 0x1fL) != 0L) {
            // The html content and web view callbacks depend on the view model, a full refresh or
            // a change in observer slot 2, which together make 0x1c.
            if ((dirtyFlags & 0x1cL) != 0L) {
                WebPlayerViewModel playerViewModel;
                if (viewModel != null) {
                    playerViewModel = viewModel.getPlayerViewModel();
                } else {
                    playerViewModel = null;
                }
                LiveData<String> htmlContentData;
                if (playerViewModel != null) {
                    webViewCallbacks = playerViewModel.getCallbacks();
                    htmlContentData = playerViewModel.getHtmlContent();
                } else {
                    htmlContentData = null;
                    webViewCallbacks = null;
                }
                // Moves observer slot 2 to the current html LiveData, or clears it when that is
                // null, so later html changes mark bit 0x4 through onFieldChange.
                updateLiveDataRegistration(2, htmlContentData);
                if (htmlContentData != null) {
                    htmlContent = htmlContentData.getValue();
                } else {
                    htmlContent = null;
                }
            } else {
                htmlContent = null;
                webViewCallbacks = null;
            }
            // The news item, style, date and video state are re-read only for a new view model or
            // a full refresh (0x18); LiveData changes alone skip this block.
            long newsFlags = dirtyFlags & 0x18L;
            if (newsFlags != 0L) {
                NewsItem newsItem;
                ColorName primaryColor;
                Styles.Style style;
                if (viewModel != null) {
                    newsItem = viewModel.getNewsItem();
                    formattedDate = viewModel.getFormattedDate();
                    primaryColor = viewModel.getPrimaryColor();
                    style = viewModel.getStyle();
                    videoState = viewModel.getVideoState();
                } else {
                    newsItem = null;
                    formattedDate = null;
                    primaryColor = null;
                    style = null;
                    videoState = null;
                }
                NewsItem.NewsType newsType;
                if (newsItem != null) {
                    item = newsItem.getItem();
                    newsType = newsItem.getNewsType();
                } else {
                    newsType = null;
                    item = null;
                }
                if (primaryColor != null) {
                    primaryColorValue = primaryColor.getValue();
                } else {
                    primaryColorValue = null;
                }
                if (style != null) {
                    rssDetailDateTextColor = style.getRssDetailDateTextColor();
                    rssDetailTitleFontSize = style.getRssDetailTitleFontSize();
                    rssDetailTitleTextColor = style.getRssDetailTitleTextColor();
                    rssDetailDateFontSize = style.getRssDetailDateFontSize();
                    rssDetailBackgroundColor = style.getRssDetailBackgroundColor();
                } else {
                    rssDetailBackgroundColor = null;
                    rssDetailDateTextColor = null;
                    rssDetailTitleFontSize = null;
                    rssDetailTitleTextColor = null;
                    rssDetailDateFontSize = null;
                }
                if (item != null) {
                    itemMediaUri = item.getMediaUri();
                    itemTitle = item.getTitle();
                    itemArtist = item.getArtist();
                } else {
                    itemMediaUri = null;
                    itemTitle = null;
                    itemArtist = null;
                }
                // A null news type makes all three checks false, so the video view, the play
                // button and the second image are all hidden.
                isAudio = newsType == NewsItem.NewsType.AUDIO;
                boolean isVideo = newsType == NewsItem.NewsType.VIDEO;
                isText = newsType == NewsItem.NewsType.TEXT;

                if (newsFlags != 0L) {
                    dirtyFlags |= isAudio ? 0x100L : 0x80L;
                }
                if ((dirtyFlags & 0x18L) != 0L) {
                    dirtyFlags |= isVideo ? 0x1000L : 0x800L;
                }
                if ((dirtyFlags & 0x18L) != 0L) {
                    dirtyFlags |= isText ? 0x400L : 0x200L;
                }

                itemMediaUriNull = itemMediaUri == null;
                audioVisibility = isAudio ? View.VISIBLE : View.GONE;
                videoVisibility = isVideo ? View.VISIBLE : View.GONE;

                // Bit 0x40 records that the media URI is null, so the stream URL below is read
                // only in that case.
                if ((dirtyFlags & 0x18L) != 0L) {
                    if (itemMediaUriNull) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }
            } else {
                formattedDate = null;
                primaryColorValue = null;
                rssDetailBackgroundColor = null;
                videoState = null;
                item = null;
                rssDetailDateTextColor = null;
                rssDetailTitleFontSize = null;
                rssDetailTitleTextColor = null;
                rssDetailDateFontSize = null;
                itemMediaUri = null;
                itemTitle = null;
                itemArtist = null;
                isText = false;
                itemMediaUriNull = false;
                // Zero equals View.VISIBLE, but these values are applied only when 0x18 is set,
                // and in that case they were computed in the branch above.
                audioVisibility = 0;
                videoVisibility = 0;
                isAudio = false;
            }
            // The playback state and playing flag are re-read when either audio LiveData fires or
            // the view model changes (0x1b); an html-only change skips this block.
            if ((dirtyFlags & 0x1bL) != 0L) {
                PlaybackProgressModel audioState;
                if (viewModel != null) {
                    audioState = viewModel.getAudioState();
                } else {
                    audioState = null;
                }
                LiveData<PlaybackEvent.PlaybackState> playbackStateData;
                LiveData<Boolean> playingData;
                if (audioState != null) {
                    playingData = audioState.getPlaying();
                    playbackStateData = audioState.getPlaybackState();
                } else {
                    playbackStateData = null;
                    playingData = null;
                }
                // Re-registers slots 0 and 1 on the current audio state's LiveData, so their
                // changes mark bits 0x1 and 0x2.
                updateLiveDataRegistration(0, playingData);
                updateLiveDataRegistration(1, playbackStateData);
                Boolean playingValue = playingData != null ? playingData.getValue() : null;
                playbackState = playbackStateData != null ? playbackStateData.getValue() : null;
                // safeUnbox turns a null Boolean into false, so a missing or unset playing value
                // shows as not playing.
                playing = ViewDataBinding.safeUnbox(playingValue);
            } else {
                playbackState = null;
                playing = false;
            }
        } else {
            itemArtist = null;
            rssDetailDateFontSize = null;
            rssDetailBackgroundColor = null;
            rssDetailDateTextColor = null;
            primaryColorValue = null;
            videoState = null;
            htmlContent = null;
            webViewCallbacks = null;
            playbackState = null;
            rssDetailTitleFontSize = null;
            item = null;
            rssDetailTitleTextColor = null;
            formattedDate = null;
            itemMediaUri = null;
            itemTitle = null;
            isText = false;
            itemMediaUriNull = false;
            audioVisibility = 0;
            videoVisibility = 0;
            isAudio = false;
            playing = false;
        }

        // Example: with a null media URI and a stream URL of "s", bit 0x40 is set and
        // itemStreamUrl is "s"; when a media URI is present, 0x40 stays clear and the stream URL
        // is never read.
        String itemStreamUrl = (dirtyFlags & 0x40L) != 0L && item != null ? item.getStreamUrl() : null;

        // The image is shown for audio and text items
        long typeFlags = dirtyFlags & 0x18L;
        int imageVisibility;
        if (typeFlags != 0L) {
            // Text items reuse isAudio so the image becomes visible for them too; the play button
            // and second image keep the audioVisibility computed earlier. For a TEXT item,
            // imageVisibility is VISIBLE while audioVisibility stays GONE.
            if (isText) {
                isAudio = true;
            }
            if (typeFlags != 0L) {
                dirtyFlags |= isAudio ? 0x4000L : 0x2000L;
            }
            imageVisibility = isAudio ? View.VISIBLE : View.GONE;
        } else {
            imageVisibility = 0;
        }

        // imageUrl is null whenever 0x18 is clear, but it is used only under the same mask.
        long bindingFlags = dirtyFlags & 0x18L;
        // Falls back to the stream URL when the item has no media URI
        String imageUrl = bindingFlags != 0L ? (itemMediaUriNull ? itemStreamUrl : itemMediaUri) : null;

        if (bindingFlags != 0L) {
            // All style, type and text bindings run together under 0x18; the same background color
            // goes on both the collapsing toolbar and the coordinator layout.
            ViewExtensionsKt.setBackgroundColorHex(this.collapsingToolbar, rssDetailBackgroundColor);
            PlayAndProgressButtonBindingsKt.setProgressTintHex(this.playButton, primaryColorValue);
            this.playButton.setVisibility(audioVisibility);
            ViewExtensionsKt.setBackgroundColorHex(this.coordinatorLayout, rssDetailBackgroundColor);
            this.mboundView3.setVisibility(videoVisibility);
            // The video view gets the video state and the view model together, and is rebound even
            // while hidden for non-video items.
            VideoPlayerExtensionsKt.bindView(this.mboundView3, videoState, viewModel);
            this.mboundView4.setVisibility(imageVisibility);
            // Only the URL is passed; every other loadImage option is null.
            ImageViewLoaderKt.loadImage(this.mboundView4, imageUrl, null, null, null, null, null, null, null);
            this.mboundView5.setVisibility(audioVisibility);
            TextBindingAdapters.setText(this.titleView, itemArtist);
            ViewExtensionsKt.setTextColorHex(this.titleView, rssDetailDateTextColor);
            AimTextViewBindingsKt.setTextSize(this.titleView, rssDetailDateFontSize);
            TextBindingAdapters.setText(this.dateView, formattedDate);
            ViewExtensionsKt.setTextColorHex(this.dateView, rssDetailDateTextColor);
            AimTextViewBindingsKt.setTextSize(this.dateView, rssDetailDateFontSize);
            TextBindingAdapters.setText(this.subtitleView, itemTitle);
            ViewExtensionsKt.setTextColorHex(this.subtitleView, rssDetailTitleTextColor);
            AimTextViewBindingsKt.setTextSize(this.subtitleView, rssDetailTitleFontSize);
        }
        if ((dirtyFlags & 0x1bL) != 0L) {
            // The button's state combines the playback state and the playing flag, and is
            // refreshed on either audio LiveData change or a new view model.
            PlayAndProgressButtonBindingsKt.setState(this.playButton, playbackState, playing);
        }
        // Click listeners, the 1.6 aspect ratio and a transparent web view background are set only
        // on a full refresh, that is, after construction or invalidateAll.
        if ((dirtyFlags & 0x10L) != 0L) {
            this.backButton.setOnClickListener(mCallback1);
            this.playButton.setOnClickListener(mCallback2);
            this.mboundView2.setAspectRatio(1.6F);
            this.webView.setBackgroundColor(0);
        }
        if ((dirtyFlags & 0x1cL) != 0L) {
            // The HTML and its callbacks are rebound together whenever the html LiveData or the
            // view model changes.
            WebViewKt.bindHtml(this.webView, htmlContent, webViewCallbacks);
        }
    }

    @Override
    public void onClick(int sourceId, View callbackArg_0) {
        // Comes from the back button, source id 1, or the play button, 2, and does nothing when no
        // view model is set.
        NewsDetailFragmentVM viewModel = this.viewModel;
        // Source id 2 toggles playback on the view model's audio state, skipped when that state is
        // null; every other source id, including 1, calls showOptionsMenu.
        if (viewModel != null && sourceId == 2) {
            PlaybackProgressModel audioState = viewModel.getAudioState();
            if (audioState != null) {
                audioState.togglePlayback();
            }
        } else if (viewModel != null) {
            viewModel.showOptionsMenu();
        }
    }
}
