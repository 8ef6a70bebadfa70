/*
 * Declares a pager screen's binding: one ViewPager2 handle plus two protected variables, a page
 * fragment and a pager view model, whose abstract setters a concrete subclass implements.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.renvolia.templateapp.viewmodel.fragment.news.newsdetail.NewsDetailPagerFragmentVM;

public abstract class NewsDetailPagerFragmentBinding extends ViewDataBinding {
    protected Fragment pageFragment;
    protected NewsDetailPagerFragmentVM pagerViewModel;

    public final ViewPager2 viewPager;

    /**
     * Only the pager is taken from the mapped views; the two variables are not assigned here.
     */
    protected NewsDetailPagerFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewPager = viewPager;
    }

    public abstract void setPageFragment(Fragment pageFragment);

    public abstract void setPagerViewModel(NewsDetailPagerFragmentVM pagerViewModel);

}
