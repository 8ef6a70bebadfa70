package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.mediasession2.MediaSessionMetadata;
import app.model.text.ColorName;

import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.framework.mvvvm.view.AimTextView;

/**
 * Base binding for the play bar that the screens include. The concrete binding binds the
 * now-playing metadata and the primary colour.
 */
public abstract class PlayBarBinding extends ViewDataBinding {
    @NonNull
    public final AIMImageView artImage;
    @NonNull
    public final AimTextView titleText;
    @NonNull
    public final AimTextView subtitleText;
    @Nullable
    protected MediaSessionMetadata mViewModel;
    @Nullable
    protected ColorName mPrimaryColor;

    protected PlayBarBinding(Object bindingComponent, View root, int localFieldCount, AIMImageView artImage,
            AimTextView titleText, AimTextView subtitleText) {
        super(bindingComponent, root, localFieldCount);
        this.artImage = artImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public abstract void setViewModel(@Nullable MediaSessionMetadata viewModel);

    /**
     * The same variable as setViewModel, under the name some including screens use.
     */
    public void setMediaSessionMetadata(@Nullable MediaSessionMetadata mediaSessionMetadata) {
        setViewModel(mediaSessionMetadata);
    }

    public abstract void setPrimaryColor(@Nullable ColorName primaryColor);
}
