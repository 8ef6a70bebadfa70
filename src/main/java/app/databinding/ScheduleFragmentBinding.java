/*
 * Gives a schedule screen's app bar, view pager and tab layout to callers as public final fields.
 * A ScheduleFragmentVM and the hosting Fragment are held for the subclass. setViewModel and
 * setFragment are left to the subclass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.renvolia.framework.mvvvm.view.AIMTabLayout;
import com.renvolia.templateapp.viewmodel.fragment.schedule.ScheduleFragmentVM;

public abstract class ScheduleFragmentBinding extends ViewDataBinding {
  protected ScheduleFragmentVM mViewModel;

  /**
   * This class never reads or writes it.
   */
  protected Fragment mFragment;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final AIMTabLayout tabLayout;

  protected ScheduleFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, ViewPager2 viewPager, AIMTabLayout tabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.viewPager = viewPager;
    this.tabLayout = tabLayout;
  }

  public abstract void setViewModel(@Nullable ScheduleFragmentVM viewModel);

  public abstract void setFragment(@Nullable Fragment fragment);
}
