/*
 * Gives a track row's play button, image, root layout, info block and title, artist, time and
 * subtitle views to callers as public final fields, for a row driven by a TrackItemVM. The
 * subclass passes the inflated views to the constructor, which assigns each public view field
 * once, and implements setViewModel. Callers use the fields to reach views directly.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AIMImageButton;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.viewmodel.adapter.tracks.TrackItemVM;

public abstract class TrackItemBinding extends ViewDataBinding {
  protected TrackItemVM mViewModel;

  @NonNull
  public final AIMImageButton playButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final AimTextView titleView;

  @NonNull
  public final AimTextView artistView;

  @NonNull
  public final AimTextView timeView;

  @NonNull
  public final AimTextView subtitleView;

  /**
   * The argument order is binding: a subclass must pass views in exactly this sequence, since each
   * position lands in one specific field.
   */
  protected TrackItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AIMImageButton playButton, ImageButton imageButton, ImageView imageView,
      RelativeLayout rootLayout, LinearLayout infoLayout, AimTextView titleView,
      AimTextView artistView, AimTextView timeView, AimTextView subtitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playButton = playButton;
    this.imageView = imageView;
    this.rootLayout = rootLayout;
    this.infoLayout = infoLayout;
    this.titleView = titleView;
    this.artistView = artistView;
    this.timeView = timeView;
    this.subtitleView = subtitleView;
  }

  public abstract void setViewModel(@Nullable TrackItemVM viewModel);
}
