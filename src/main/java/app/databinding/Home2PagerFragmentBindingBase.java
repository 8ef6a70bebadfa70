package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.renvolia.framework.mvvvm.view.AIMTabLayout;
import com.renvolia.templateapp.viewmodel.fragment.home2pager.Home2PagerFragmentVM;

/**
 * Views and variables of the fragment_home2_pager layout that {@link Home2PagerFragmentBinding}
 * binds: the pager, its tabs, the view model and the hosting fragment.
 */
public abstract class Home2PagerFragmentBindingBase extends ViewDataBinding {
    public final ViewPager2 viewPager;
    public final AIMTabLayout tabLayout;
    // variables
    protected Home2PagerFragmentVM viewModel;
    protected Fragment fragment;

    protected Home2PagerFragmentBindingBase(Object bindingComponent, View root, int localFieldCount,
            ViewPager2 viewPager, AIMTabLayout tabLayout) {
        super(bindingComponent, root, localFieldCount);
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
    }

    public abstract void setViewModel(Home2PagerFragmentVM viewModel);

    public abstract void setFragment(Fragment fragment);
}
