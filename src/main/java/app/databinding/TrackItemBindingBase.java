/*
 * Abstract binding base that keeps the nine views of a track row as public final fields and the
 * bound TrackItemVM in a protected field. A subclass constructor passes the views it found in the
 * inflated layout to this constructor, which hands the binding component, root and observable
 * field count to ViewDataBinding before storing each view. Setting the model goes through the
 * abstract setViewModel, so storing it and rebinding the views are left to the subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AIMImageButton;
import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.viewmodel.adapter.tracks.TrackItemVM;

/**
 * Theme one track row views (track_item_view_theme_one): play and more buttons, image, separator,
 * info layout, and title, artist, time and now playing texts. TrackItemBindingImpl binds TrackItemVM.
 */
public abstract class TrackItemBindingBase extends ViewDataBinding {
  /**
   * Protected so the subclass's setter can store the model and its binding pass can read it; null
   * until a model is stored.
   */
  @Nullable
  protected TrackItemVM mViewModel;

  @NonNull
  public final AIMImageButton playButton;

  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final AIMImageView imageView;

  @NonNull
  public final FrameLayout separatorView;

  @NonNull
  public final RelativeLayout infoLayout;

  @NonNull
  public final AimTextView titleView;

  @NonNull
  public final AimTextView artistView;

  @NonNull
  public final AimTextView timeView;

  @NonNull
  public final AimTextView nowPlayingView;

  protected TrackItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      AIMImageButton playButton, ImageButton moreButton, AIMImageView imageView,
      FrameLayout separatorView, RelativeLayout infoLayout, AimTextView titleView,
      AimTextView artistView, AimTextView timeView, AimTextView nowPlayingView) {
    // ViewDataBinding must be set up before the final view fields are assigned; the count is how
    // many observables the subclass can watch.
    super(_bindingComponent, _root, _localFieldCount);
    this.playButton = playButton;
    this.moreButton = moreButton;
    this.imageView = imageView;
    this.separatorView = separatorView;
    this.infoLayout = infoLayout;
    this.titleView = titleView;
    this.artistView = artistView;
    this.timeView = timeView;
    this.nowPlayingView = nowPlayingView;
  }

  /**
   * Null is allowed by the annotation, so an implementation must cope with a missing model.
   */
  public abstract void setViewModel(@Nullable TrackItemVM viewModel);
}
