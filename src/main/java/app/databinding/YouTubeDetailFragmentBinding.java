/*
 * Binds the YouTube detail screen from a FragmentManager and a YouTubeDetailFragmentVM, which
 * arrive through setVariable or their setters. Each setter sets a dirty bit and requests a rebind.
 * executeBindings writes the view model's style, date, video texts, thumbnail and player listeners
 * into the views, then initializes the player view with the fragment manager, player config and
 * view model. No LiveData is observed, so the screen changes only when a variable is set again or
 * the binding is invalidated.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentManager;

import app.binding.adapter.AimTextViewBindingsKt;
import app.bootstrap.BR;
import app.bootstrap.ViewIds;
import app.binding.text.ViewExtensionsKt;
import app.binding.image.ImageViewLoaderKt;
import app.binding.text.TextBindingAdapters;
import app.youtube3.FullScreenListener;
import app.youtube3.PlaybackControls;
import app.youtube3.PlayerConfig;
import app.youtube3.YouTubePlayerViewExtKt;
import app.youtube3.YouTubeVideoItem;

import com.renvolia.framework.mvvvm.view.AIMAspectRatioFrameLayout;
import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.framework.youtube.AIMYouTubePlayerView;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.core.youtube.YouTubeItem;
import com.renvolia.templateapp.viewmodel.fragment.youtube.youtubedetail.YouTubeDetailFragmentVM;

@SuppressWarnings("unchecked")
public class YouTubeDetailFragmentBinding extends YouTubeDetailFragmentBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Sends the progress bar to bindings slot 7, which the private constructor passes to the
        // base class as its ProgressBar.
        sViewsWithIds.put(ViewIds.progressBar, 7);
    }

    // views
    @NonNull
    private final FrameLayout container;
    @NonNull
    private final AIMAspectRatioFrameLayout aspectRatioLayout;
    @NonNull
    private final AIMImageView thumbnail;
    @NonNull
    private final AIMYouTubePlayerView playerView;
    // Dirty bits: 1 = fragment manager, 2 = view model, 4 = full rebind
    private long dirtyFlags = -1L;

    public YouTubeDetailFragmentBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // mapBindings fills an 8-element array, indices 0 to 7, read by the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private YouTubeDetailFragmentBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root_, @NonNull final Object[] bindings) {
        // Zero observed field slots, which is why onFieldChange returns false for every slot.
        super(bindingComponent, root_, 0
                , (ProgressBar) bindings[7]
                , (AimTextView) bindings[5]
                , (AimTextView) bindings[6]
                , (AimTextView) bindings[4]
        );
        dateView.setTag(null);
        aspectRatioLayout = (AIMAspectRatioFrameLayout) bindings[1];
        aspectRatioLayout.setTag(null);
        bodyView.setTag(null);
        container = (FrameLayout) bindings[0];
        container.setTag(null);
        playerView = (AIMYouTubePlayerView) bindings[3];
        playerView.setTag(null);
        thumbnail = (AIMImageView) bindings[2];
        thumbnail.setTag(null);
        titleView.setTag(null);
        setRootTag(root_);
        // Sets the mask to 4, so the first pass applies styles, the aspect ratio and player
        // initialization.
        invalidateAll();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected boolean onFieldChange(final int localFieldId, @Nullable final Object object, final int fieldId) {
        switch (localFieldId) {
            default: {
                return false;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.fragmentManager == variableId) {
            setFragmentManager((FragmentManager) variable);
        }
        else if (BR.vm == variableId) {
            setVm((YouTubeDetailFragmentVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragmentManager(@Nullable final FragmentManager fragmentManager) {
        // Bit 1 reaches only the player initialization, which is guarded by mask 7.
        this.fragmentManager = fragmentManager;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.fragmentManager);
        super.requestRebind();
    }

    @Override
    public void setVm(@Nullable final YouTubeDetailFragmentVM vm) {
        // Bit 2 refreshes every view-model-driven view and the player initialization.
        this.vm = vm;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }


    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 lies inside both masks 6 and 7 and alone triggers the aspect ratio.
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags_;
        synchronized (this) {
            dirtyFlags_ = dirtyFlags;
            dirtyFlags = 0L;
        }
        final Float rssDetailDateFontSize;
        final Float rssDetailTitleFontSize;
        final Float rssDetailBodyFontSize;
        final String rssDetailDateTextColor;
        final String rssDetailTitleTextColor;
        final String rssDetailBodyTextColor;
        final String rssDetailBackgroundColor;
        final YouTubeItem item;
        final YouTubeVideoItem videoItem;
        final String title;
        final String fullDescription;
        final String contentUrl;
        final String date;
        final PlayerConfig config;
        final PlaybackControls playerListener;
        final FullScreenListener visibilityListener;
        final FragmentManager fragmentManager_ = fragmentManager;

        final YouTubeDetailFragmentVM vm_ = this.vm;
        // 7 is all three bits, 6 is view model or full rebind. Example: only setFragmentManager
        // ran, so the mask is 1; 1 & 6 is 0 and texts stay untouched, while 1 & 7 is 1 and the
        // player is initialized again.
        if ((dirtyFlags_ & 7) != 0) {
            if ((dirtyFlags_ & 6) != 0) {
                // A null view model leaves every value null, and those nulls are passed straight
                // to the adapters and player view.
                final Styles.Style style = vm_ != null ? vm_.getStyle() : null;
                item = vm_ != null ? vm_.getYouTubeItem() : null;
                playerListener = vm_ != null ? vm_.getPlayerListener() : null;
                date = vm_ != null ? vm_.getDate() : null;
                visibilityListener = vm_ != null ? vm_.getVisibilityListener() : null;
                videoItem = item != null ? item.getItem() : null;
                rssDetailDateFontSize = style != null ? style.getRssDetailDateFontSize() : null;
                rssDetailDateTextColor = style != null ? style.getRssDetailDateTextColor() : null;
                rssDetailTitleFontSize = style != null ? style.getRssDetailTitleFontSize() : null;
                rssDetailBackgroundColor = style != null ? style.getRssDetailBackgroundColor() : null;
                rssDetailTitleTextColor = style != null ? style.getRssDetailTitleTextColor() : null;
                rssDetailBodyFontSize = style != null ? style.getRssDetailBodyFontSize() : null;
                rssDetailBodyTextColor = style != null ? style.getRssDetailBodyTextColor() : null;
                contentUrl = videoItem != null ? videoItem.getContentUrl() : null;
                fullDescription = videoItem != null ? videoItem.getDescription() : null;
                title = videoItem != null ? videoItem.getTitle() : null;
            } else {
                // Only satisfies definite assignment of the final locals; the apply block uses the
                // same mask 6, so these are never written.
                videoItem = null;
                title = null;
                fullDescription = null;
                contentUrl = null;
                rssDetailDateFontSize = null;
                rssDetailDateTextColor = null;
                rssDetailTitleTextColor = null;
                rssDetailTitleFontSize = null;
                rssDetailBackgroundColor = null;
                rssDetailBodyFontSize = null;
                rssDetailBodyTextColor = null;
                playerListener = null;
                date = null;
                visibilityListener = null;
            }
            // Read whenever any bit is set, since a fragment-manager-only change still needs the
            // config for initialize.
            config = vm_ != null ? vm_.getPlayer() : null;
        } else {
            title = null;
            fullDescription = null;
            contentUrl = null;
            rssDetailDateFontSize = null;
            rssDetailDateTextColor = null;
            rssDetailTitleTextColor = null;
            rssDetailTitleFontSize = null;
            rssDetailBackgroundColor = null;
            rssDetailBodyFontSize = null;
            rssDetailBodyTextColor = null;
            config = null;
            playerListener = null;
            date = null;
            visibilityListener = null;
        }
        if ((dirtyFlags_ & 6) != 0) {
            TextBindingAdapters.setText(dateView, date);
            ViewExtensionsKt.setTextColorHex(dateView, rssDetailDateTextColor);
            AimTextViewBindingsKt.setTextSize(dateView, rssDetailDateFontSize);
            TextBindingAdapters.setText(bodyView, fullDescription);
            ViewExtensionsKt.setTextColorHex(bodyView, rssDetailBodyTextColor);
            AimTextViewBindingsKt.setTextSize(bodyView, rssDetailBodyFontSize);
            // The root container takes the detail background colour.
            ViewExtensionsKt.setBackgroundColorHex(container, rssDetailBackgroundColor);
            // Both listeners are set in the same pass before initialize runs below.
            playerView.setPlayerFullScreenListener(visibilityListener);
            playerView.setPlayerPlaybackEventListener(playerListener);
            // The thumbnail loads the video's content URL with no fallback URL or placeholder.
            ImageViewLoaderKt.loadImage(thumbnail, contentUrl, null, null, null, null, null, null, null);
            TextBindingAdapters.setText(titleView, title);
            ViewExtensionsKt.setTextColorHex(titleView, rssDetailTitleTextColor);
            AimTextViewBindingsKt.setTextSize(titleView, rssDetailTitleFontSize);
        }
        if ((dirtyFlags_ & 4) != 0) {
            // The ratio depends on no variable, so it is set only on a full rebind.
            aspectRatioLayout.setAspectRatio(1.6F);
        }
        if ((dirtyFlags_ & 7) != 0) {
            // Runs on every pass with any bit set, so a new fragment manager or view model
            // reinitializes the player with the current config.
            YouTubePlayerViewExtKt.initialize(playerView, fragmentManager_, config, vm_);
        }
    }

}
