/*
 * Holds the hero layout's frame and slide pager as final fields, fixed once at construction. It
 * also declares lifecycle owner and view model slots that a subclass fills through the abstract
 * setters. Any subclass must pass both views up through the one constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import com.renvolia.templateapp.viewmodel.view.HomeHeroVM;

/**
 * Base for the binding of home_two_hero_layout: the hero slide pager in its frame. HomeHeroBinding
 * implements the setters.
 */
public abstract class HomeHeroBindingBase extends ViewDataBinding {

    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final ViewPager2 slidesPager;

    /**
     * The base declares these slots but never writes them; the abstract setters below are where a
     * subclass fills them.
     */
    @Nullable
    protected LifecycleOwner owner;
    @Nullable
    protected HomeHeroVM viewModel;

    protected HomeHeroBindingBase(Object bindingComponent, View root, int localFieldCount
        , FrameLayout rootLayout
        , ViewPager2 slidesPager
    ) {
        // super must run before the fields are assigned; the local field count tells the library
        // how many observable slots the subclass may register.
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.slidesPager = slidesPager;
    }

    public abstract void setOwner(@Nullable LifecycleOwner owner);

    public abstract void setViewModel(@Nullable HomeHeroVM viewModel);
}
