/*
 * Abstract binding base for a track tile: nine views as public final fields plus a protected
 * VeltaRioTrackItemVM, exposed read-only through getViewModel. A subclass passes the views found
 * in its inflated layout to the constructor, which hands the binding component, root and
 * observable field count to ViewDataBinding first and then stores each view. Writing the model
 * goes through the abstract setViewModel, so the subclass decides how a new model is stored and
 * when the views are rebound.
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
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.tracks.VeltaRioTrackItemVM;

/**
 * Views of a track tile in a content belt (the home_content_belt_track_item_view_theme_* layouts):
 * open and more buttons, artwork, background and text layouts, and the block label, artist, start
 * time and title texts. The subclasses bind VeltaRioTrackItemVM.
 */
public abstract class VeltaRioTrackItemBindingBase extends ViewDataBinding {
  /**
   * The subclass's setter writes this field and getViewModel reads it; null until a model is
   * stored.
   */
  @Nullable
  protected VeltaRioTrackItemVM mViewModel;

  @NonNull
  public final AIMImageButton openButton;

  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RelativeLayout backgroundLayout;

  @NonNull
  public final LinearLayout textLayout;

  @NonNull
  public final AimTextView blockLabel;

  @NonNull
  public final AimTextView artistText;

  @NonNull
  public final AimTextView startTimeText;

  @NonNull
  public final AimTextView titleText;

  protected VeltaRioTrackItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      AIMImageButton openButton, ImageButton moreButton, ImageView imageView,
      RelativeLayout backgroundLayout, LinearLayout textLayout, AimTextView blockLabel,
      AimTextView artistText, AimTextView startTimeText, AimTextView titleText) {
    // The super call must come first; the view fields are final, so each view is fixed for the
    // binding's life.
    super(_bindingComponent, _root, _localFieldCount);
    this.openButton = openButton;
    this.moreButton = moreButton;
    this.imageView = imageView;
    this.backgroundLayout = backgroundLayout;
    this.textLayout = textLayout;
    this.blockLabel = blockLabel;
    this.artistText = artistText;
    this.startTimeText = startTimeText;
    this.titleText = titleText;
  }

  public abstract void setViewModel(@Nullable VeltaRioTrackItemVM viewModel);

  @Nullable
  public VeltaRioTrackItemVM getViewModel() {
    // Returns whatever the subclass last stored, or null before that.
    return mViewModel;
  }
}
