/*
 * Gives a hero section's container, indicator row, pager and title view to callers as public final
 * fields. Storing a lifecycle owner and a HomeHeroVM is left to a subclass through two abstract
 * setters. The subclass passes the inflated views in, in the order the constructor lists them.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.viewmodel.view.HomeHeroVM;

public abstract class HomeHeroBinding2 extends ViewDataBinding {
  /**
   * This class itself never reads or writes owner or viewModel.
   */
  protected androidx.lifecycle.LifecycleOwner owner;

  protected HomeHeroVM viewModel;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout indicatorLayout;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final AimTextView titleView;

  protected HomeHeroBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, LinearLayout indicatorLayout, ViewPager2 pager,
      AimTextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.indicatorLayout = indicatorLayout;
    this.pager = pager;
    this.titleView = titleView;
  }

  public abstract void setOwner(@Nullable androidx.lifecycle.LifecycleOwner owner);

  public abstract void setViewModel(@Nullable HomeHeroVM viewModel);
}
