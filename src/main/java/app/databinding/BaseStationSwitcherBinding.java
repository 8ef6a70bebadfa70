/*
 * Holds the station switcher's root layout, the section header and the station list as a subclass
 * passes them in. It also keeps the view model slot, which the subclass's setVm fills and getVm
 * reads.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.view.view.StationSwitcherRecyclerView;
import com.renvolia.templateapp.viewmodel.view.StationSwitcherVM;

/**
 * Views of the station_switcher layout: the root, the section header and the horizontal station
 * list. The subclass binds StationSwitcherVM.
 */
public abstract class BaseStationSwitcherBinding extends ViewDataBinding {
  @Nullable
  protected StationSwitcherVM mVm;

  /**
   * Comes from the root parameter, which is separate from the _root view given to the base
   * binding.
   */
  @NonNull
  public final LinearLayout mboundView0;

  @NonNull
  public final StationSwitcherRecyclerView recyclerStationSwitcher;

  @NonNull
  public final AimTextView mSectionHeader;

  protected BaseStationSwitcherBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout root, StationSwitcherRecyclerView recyclerStationSwitcher,
      AimTextView sectionHeader) {
    // The base binding takes the generic root and the slot count; the three typed views are then
    // kept as given.
    super(_bindingComponent, _root, _localFieldCount);
    this.mboundView0 = root;
    this.recyclerStationSwitcher = recyclerStationSwitcher;
    this.mSectionHeader = sectionHeader;
  }

  /**
   * A subclass implements this; it is the only writer of mVm shown.
   */
  public abstract void setVm(@Nullable StationSwitcherVM vm);

  @Nullable
  public StationSwitcherVM getVm() {
    return mVm;
  }
}
