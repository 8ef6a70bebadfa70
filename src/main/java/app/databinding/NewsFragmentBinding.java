/*
 * Gives a news screen's app bar, view pager, search view and tab layout to callers as public final
 * fields. It also holds a NewsFragmentVM and the hosting Fragment in protected fields. The
 * subclass hands the inflated views to the constructor and implements both setters; this class
 * only exposes the views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.renvolia.framework.mvvvm.view.AIMSearchView;
import com.renvolia.framework.mvvvm.view.AIMTabLayout;
import com.renvolia.templateapp.viewmodel.fragment.news.NewsFragmentVM;

public abstract class NewsFragmentBinding extends ViewDataBinding {
  protected NewsFragmentVM mViewModel;

  /**
   * Not read or written by this class itself.
   */
  protected Fragment mFragment;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final AIMSearchView searchView;

  @NonNull
  public final AIMTabLayout tabLayout;

  protected NewsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, ViewPager2 viewPager, AIMSearchView searchView,
      AIMTabLayout tabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.viewPager = viewPager;
    this.searchView = searchView;
    this.tabLayout = tabLayout;
  }

  public abstract void setViewModel(@Nullable NewsFragmentVM viewModel);

  public abstract void setFragment(@Nullable Fragment fragment);
}
