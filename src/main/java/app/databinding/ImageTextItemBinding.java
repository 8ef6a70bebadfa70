/*
 * Gives an item's image, frame and title view to callers as public final fields, for an item
 * driven by a StyledMenuPage. The subclass supplies the views to the constructor and implements
 * setViewModel. getViewModel reads back whatever is in mViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.framework.mvvvm.view.AimTextView;

import app.menu2.StyledMenuPage;

public abstract class ImageTextItemBinding extends ViewDataBinding {
  protected StyledMenuPage mViewModel;

  @NonNull
  public final AIMImageView imageView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AimTextView titleView;

  protected ImageTextItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AIMImageView imageView, FrameLayout container, AimTextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.container = container;
    this.titleView = titleView;
  }

  public abstract void setViewModel(@Nullable StyledMenuPage viewModel);

  /**
   * Returns null if nothing has assigned mViewModel yet.
   */
  @Nullable
  public StyledMenuPage getViewModel() {
    return mViewModel;
  }
}
