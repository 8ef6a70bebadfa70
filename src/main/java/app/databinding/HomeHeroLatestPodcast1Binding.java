package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AIMAspectRatioFrameLayout;
import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.framework.mvvvm.view.AIMPlayAndProgressButton;
import com.renvolia.framework.mvvvm.view.AIMVerticalProgressPanel;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.latestpodcast1.LatestPodcast1VM;

/**
 * Base for the binding of home_hero_latest_podcast1: the latest episode's artwork over its blurred
 * background, play and download progress, its label, title and date, and the more-info and action
 * buttons. LatestPodcastItemBinding implements setLatestPodcast1Vm.
 */
public abstract class HomeHeroLatestPodcast1Binding extends ViewDataBinding {

    @NonNull
    public final ImageButton moreInfo;
    @NonNull
    public final AIMPlayAndProgressButton playButton;
    @NonNull
    public final ImageButton actionButton;
    @NonNull
    public final AIMImageView artwork;
    @NonNull
    public final ImageView ivShare;
    @NonNull
    public final ImageView background;
    @NonNull
    public final AIMImageView statusIcon;
    @NonNull
    public final ImageView overlayImage;
    @NonNull
    public final AIMAspectRatioFrameLayout aspectFrame;
    @NonNull
    public final FrameLayout imageContainer;
    @NonNull
    public final LinearLayout textContainer;
    @NonNull
    public final AIMVerticalProgressPanel progressPanel;
    @NonNull
    public final AimTextView labelText;
    @NonNull
    public final AimTextView timeText;
    @NonNull
    public final AimTextView titleText;

    @Nullable
    protected LatestPodcast1VM mViewModel;

    protected HomeHeroLatestPodcast1Binding(Object bindingComponent, View root, int localFieldCount
        , ImageButton moreInfo
        , AIMPlayAndProgressButton playButton
        , ImageButton actionButton
        , AIMImageView artwork
        , ImageView ivShare
        , ImageView background
        , AIMImageView statusIcon
        , ImageView overlayImage
        , AIMAspectRatioFrameLayout aspectFrame
        , FrameLayout imageContainer
        , LinearLayout textContainer
        , AIMVerticalProgressPanel progressPanel
        , AimTextView labelText
        , AimTextView timeText
        , AimTextView titleText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.moreInfo = moreInfo;
        this.playButton = playButton;
        this.actionButton = actionButton;
        this.artwork = artwork;
        this.ivShare = ivShare;
        this.background = background;
        this.statusIcon = statusIcon;
        this.overlayImage = overlayImage;
        this.aspectFrame = aspectFrame;
        this.imageContainer = imageContainer;
        this.textContainer = textContainer;
        this.progressPanel = progressPanel;
        this.labelText = labelText;
        this.timeText = timeText;
        this.titleText = titleText;
    }

    public abstract void setLatestPodcast1Vm(@Nullable LatestPodcast1VM latestPodcast1Vm);

    @Nullable
    public LatestPodcast1VM getLatestPodcast1Vm() {
        return mViewModel;
    }
}
