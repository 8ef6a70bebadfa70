/*
 * Exposes a station switcher item's single image view, bound from a StationSwitcherItemVM. The
 * subclass supplies the image view and implements setViewModel. getViewModel returns mViewModel as
 * it stands, null if unset.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renvolia.templateapp.viewmodel.adapter.drawer.stationswitcher.StationSwitcherItemVM;

public abstract class StationSwitcherItemBinding extends ViewDataBinding {
  protected StationSwitcherItemVM mViewModel;

  @NonNull
  public final ImageView imageView;

  protected StationSwitcherItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }

  public abstract void setViewModel(@Nullable StationSwitcherItemVM viewModel);

  @Nullable
  public StationSwitcherItemVM getViewModel() {
    return mViewModel;
  }
}
