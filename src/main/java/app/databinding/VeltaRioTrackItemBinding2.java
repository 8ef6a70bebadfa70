/*
 * Exposes the card's views as public final fields so callers and the subclass can reach them
 * without lookups. The constructor assigns each field once from its matching argument. mViewModel
 * is protected storage that nothing in this class reads, and setViewModel is left to the subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AIMImageButton;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.tracks.VeltaRioTrackItemVM;

/**
 * Track card in a content belt with a play button, image, preview and progress containers, a root
 * layout and four text lines. The subclass binds VeltaRioTrackItemVM.
 */
public abstract class VeltaRioTrackItemBinding2 extends ViewDataBinding {
  protected VeltaRioTrackItemVM mViewModel;

  @NonNull
  public final AIMImageButton playButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RelativeLayout previewLayout;

  @NonNull
  public final FrameLayout progressLayout;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final AimTextView titleView;

  @NonNull
  public final AimTextView artistView;

  @NonNull
  public final AimTextView timeView;

  @NonNull
  public final AimTextView subtitleView;

  /**
   * Arguments must arrive in this order, since each position maps to one field. The subclass's
   * cast of the bindings array decides which view lands where.
   */
  protected VeltaRioTrackItemBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      AIMImageButton playButton, ImageButton imageButton, ImageView imageView,
      RelativeLayout previewLayout, FrameLayout progressLayout, LinearLayout rootLayout,
      AimTextView titleView, AimTextView artistView, AimTextView timeView,
      AimTextView subtitleView) {
    // The observable-field count passed here tells ViewDataBinding how many observed slots the
    // subclass will register.
    super(_bindingComponent, _root, _localFieldCount);
    this.playButton = playButton;
    this.imageView = imageView;
    this.previewLayout = previewLayout;
    this.progressLayout = progressLayout;
    this.rootLayout = rootLayout;
    this.titleView = titleView;
    this.artistView = artistView;
    this.timeView = timeView;
    this.subtitleView = subtitleView;
  }

  public abstract void setViewModel(@Nullable VeltaRioTrackItemVM viewModel);
}
