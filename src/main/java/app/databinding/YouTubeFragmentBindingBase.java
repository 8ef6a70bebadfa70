/*
 * Abstract binding base for the YouTube feature screen: the app bar, a ViewPager2 and an
 * AIMTabLayout as public final fields, plus two protected variables, the YouTubeFragmentVM and a
 * Fragment. The constructor initialises ViewDataBinding and stores the views; the variables come
 * in later through the two abstract setters and stay null unless the subclass stores them.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.renvolia.framework.mvvvm.view.AIMTabLayout;
import com.renvolia.templateapp.viewmodel.fragment.youtube.YouTubeFragmentVM;

/**
 * Views and variables of the YouTube feature layout; YouTubeFragmentBinding binds them.
 */
public abstract class YouTubeFragmentBindingBase extends ViewDataBinding {
    public final AppBarLayout appBar;
    public final ViewPager2 viewPager;
    public final AIMTabLayout tabLayout;
    protected YouTubeFragmentVM viewModel;
    protected Fragment fragment;

    protected YouTubeFragmentBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            AppBarLayout appBar, ViewPager2 viewPager, AIMTabLayout tabLayout) {
        // ViewDataBinding must be set up before the final view fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
    }

    public abstract void setViewModel(YouTubeFragmentVM viewModel);

    /**
     * The subclass takes the Fragment variable in here, separately from the model.
     */
    public abstract void setFragment(Fragment fragment);
}
