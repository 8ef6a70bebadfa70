/*
 * Abstract binding base for the second-theme track row: nine view references as public final
 * fields and the TrackItemVM in a protected field. The subclass passes the views found in its
 * inflated layout to the constructor, which first hands the binding component, root and observable
 * field count to ViewDataBinding and then stores each view. It declares no view model setter of
 * its own, so writing and reading the model is left to the subclass.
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

/**
 * Theme two track row views (track_item_view_theme_two): action and options buttons, track image,
 * control and text layouts, and title, artist, time and now playing texts. TrackItemBinding2 binds
 * TrackItemVM.
 */
public abstract class TrackItemBindingBase2 extends ViewDataBinding {
  /**
   * Read by the subclass when it binds the row; null until the subclass stores a model.
   */
  @Nullable
  protected TrackItemVM viewModel;

  @NonNull
  public final AIMImageButton actionButton;

  @NonNull
  public final ImageButton optionsButton;

  @NonNull
  public final ImageView trackImage;

  @NonNull
  public final RelativeLayout controlLayout;

  @NonNull
  public final LinearLayout textLayout;

  @NonNull
  public final AimTextView titleText;

  @NonNull
  public final AimTextView artistText;

  @NonNull
  public final AimTextView timeText;

  @NonNull
  public final AimTextView nowPlayingLabel;

  protected TrackItemBindingBase2(Object _bindingComponent, View _root, int _localFieldCount,
      AIMImageButton actionButton, ImageButton optionsButton, ImageView trackImage,
      RelativeLayout controlLayout, LinearLayout textLayout, AimTextView titleText,
      AimTextView artistText, AimTextView timeText, AimTextView nowPlayingLabel) {
    // The super call must come first, and since the view fields are final these views stay fixed
    // for the binding's whole life.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.optionsButton = optionsButton;
    this.trackImage = trackImage;
    this.controlLayout = controlLayout;
    this.textLayout = textLayout;
    this.titleText = titleText;
    this.artistText = artistText;
    this.timeText = timeText;
    this.nowPlayingLabel = nowPlayingLabel;
  }
}
