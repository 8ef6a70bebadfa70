/*
 * Gives a detail pager screen's single ViewPager2 to callers as a public final field. A
 * YouTubeDetailPagerFragmentVM and the hosting Fragment are held for the subclass. Both setters
 * are left to the subclass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.renvolia.templateapp.viewmodel.fragment.youtube.youtubedetailpager.YouTubeDetailPagerFragmentVM;

public abstract class YouTubeDetailPagerFragmentBinding extends ViewDataBinding {
  protected YouTubeDetailPagerFragmentVM mViewModel;

  protected Fragment mFragment;

  @NonNull
  public final ViewPager2 viewPager;

  protected YouTubeDetailPagerFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewPager = viewPager;
  }

  public abstract void setViewModel(@Nullable YouTubeDetailPagerFragmentVM viewModel);

  public abstract void setFragment(@Nullable Fragment fragment);
}
