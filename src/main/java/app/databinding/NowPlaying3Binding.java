/*
 * Exposes the views of a now-playing hero layout as public final fields and pairs them with a
 * NowPlaying3VM. A concrete subclass supplies setViewModel, while getViewModel reads back the
 * protected field. The constructor forwards the binding component, root view and local field count
 * to ViewDataBinding. It then copies the view arguments into fields in a single pass, so no
 * reference can change after construction.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AIMAspectRatioFrameLayout;
import com.renvolia.framework.mvvvm.view.AIMCheckBox;
import com.renvolia.framework.mvvvm.view.AIMHorizontalProgressPanel;
import com.renvolia.framework.mvvvm.view.AIMImageButton;
import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.framework.mvvvm.view.AIMPlayButton;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.nowplaying3.NowPlaying3VM;

public abstract class NowPlaying3Binding extends ViewDataBinding {
    public final AIMCheckBox checkBox;
    public final AIMImageButton moreButton;
    public final AIMImageView thumbnail;
    public final ImageView background;
    public final ImageView artwork;
    public final AIMImageView logo;
    public final AIMImageView poster;
    public final AIMImageView banner;
    public final ImageView badge;
    public final AIMPlayButton playButton;
    public final AIMImageView playIcon;
    public final AIMPlayButton secondaryPlayButton;
    public final AIMImageView secondaryIcon;
    public final AIMPlayButton tertiaryPlayButton;
    public final AIMImageView tertiaryIcon;
    public final LinearLayout infoPanel;
    public final AIMAspectRatioFrameLayout artworkFrame;
    public final AIMAspectRatioFrameLayout logoFrame;
    public final AIMAspectRatioFrameLayout bannerFrame;
    public final LinearLayout titleRow;
    public final LinearLayout subtitleRow;
    public final FrameLayout thumbnailFrame;
    public final FrameLayout badgeFrame;
    public final FrameLayout overlayFrame;
    public final LinearLayout footerRow;
    public final AIMHorizontalProgressPanel progressPanel;
    public final AimTextView titleText;
    public final AimTextView subtitleText;
    public final AimTextView descriptionText;
    public final AimTextView timeText;
    public final AimTextView detailText;
    public final AimTextView durationText;
    public final AimTextView statusText;
    /**
     * Starts as null, because no code in this class assigns it.
     */
    protected NowPlaying3VM mViewModel;

    /**
     * Many parameters share a type, so the compiler cannot catch a caller that swaps two of them.
     * Examples are the ImageView arguments background, artwork, badge and thumbnailBadge, the
     * LinearLayout rows, and the seven trailing AimTextView arguments from titleText to
     * statusText. Each argument must sit at its declared position, or the wrong view silently
     * lands in a field.
     */
    protected NowPlaying3Binding(Object _bindingComponent, View _root, int _localFieldCount, AIMCheckBox checkBox,
            AIMImageButton moreButton, AIMImageView thumbnail, ImageView background, ImageView artwork,
            AIMImageView logo, AIMImageView poster, AIMImageView banner, ImageView badge, ImageView thumbnailBadge,
            AIMPlayButton playButton, AIMImageView playIcon, AIMPlayButton secondaryPlayButton,
            AIMImageView secondaryIcon, AIMPlayButton buyButton, AIMImageView tertiaryIcon, LinearLayout infoPanel,
            AIMAspectRatioFrameLayout artworkFrame, AIMAspectRatioFrameLayout logoFrame, LinearLayout topRow,
            AIMAspectRatioFrameLayout bannerFrame, LinearLayout titleRow, LinearLayout metaRow,
            LinearLayout subtitleRow, FrameLayout thumbnailFrame, FrameLayout badgeFrame, FrameLayout overlayFrame,
            LinearLayout footerRow, LinearLayout progressRow, AIMHorizontalProgressPanel progressPanel,
            AimTextView titleText, AimTextView subtitleText, AimTextView descriptionText, AimTextView timeText,
            AimTextView detailText, AimTextView durationText, AimTextView statusText) {
        // The three leading arguments pass through to ViewDataBinding untouched, and they must
        // come first so the superclass is set up before any view field is stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.moreButton = moreButton;
        this.thumbnail = thumbnail;
        this.background = background;
        this.artwork = artwork;
        this.logo = logo;
        this.poster = poster;
        this.banner = banner;
        this.badge = badge;
        this.playButton = playButton;
        this.playIcon = playIcon;
        this.secondaryPlayButton = secondaryPlayButton;
        this.secondaryIcon = secondaryIcon;
        // The argument named buyButton becomes tertiaryPlayButton, so the third play button has to
        // be passed in that slot, between secondaryIcon and tertiaryIcon.
        this.tertiaryPlayButton = buyButton;
        this.tertiaryIcon = tertiaryIcon;
        this.infoPanel = infoPanel;
        this.artworkFrame = artworkFrame;
        this.logoFrame = logoFrame;
        this.bannerFrame = bannerFrame;
        this.titleRow = titleRow;
        this.subtitleRow = subtitleRow;
        this.thumbnailFrame = thumbnailFrame;
        this.badgeFrame = badgeFrame;
        this.overlayFrame = overlayFrame;
        this.footerRow = footerRow;
        this.progressPanel = progressPanel;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.descriptionText = descriptionText;
        this.timeText = timeText;
        this.detailText = detailText;
        this.durationText = durationText;
        this.statusText = statusText;
    }

    public abstract void setViewModel(NowPlaying3VM viewModel);

    /**
     * Returns the protected mViewModel as it is. Because setViewModel is abstract here, this
     * returns non-null only if a subclass writes the field.
     */
    public NowPlaying3VM getViewModel() {
        return mViewModel;
    }
}
