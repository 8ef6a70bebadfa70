/*
 * Holds the four views of the second hero layout as final fields, fixed at construction, plus a
 * protected view model slot with a public getter. Writing the slot and scheduling the rebind are
 * left to the subclass's setViewModel. getViewModel returns whatever that setter last stored, or
 * null before it runs.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AIMAspectRatioFrameLayout;
import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.templateapp.view.view.HomeHeroOptionsHorizontal;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.default2.Default2VM;

/**
 * Base for the binding of home_hero_default2: the hero image, the option row below it and the
 * fixed-ratio frame. HomeHeroOptionsBinding implements setViewModel.
 */
public abstract class HomeHeroDefault2Binding extends ViewDataBinding {

    @NonNull
    public final AIMImageView heroImage;
    @NonNull
    public final AIMImageView imageView;
    @NonNull
    public final AIMAspectRatioFrameLayout aspectRatioLayout;
    @NonNull
    public final HomeHeroOptionsHorizontal optionsView;

    /**
     * Null until a subclass's setViewModel stores it; nothing in this base writes it.
     */
    @Nullable
    protected Default2VM viewModel;

    protected HomeHeroDefault2Binding(Object bindingComponent, View root, int localFieldCount
        , AIMImageView heroImage
        , AIMImageView imageView
        , AIMAspectRatioFrameLayout aspectRatioLayout
        , HomeHeroOptionsHorizontal optionsView
    ) {
        // The views are stored as given; the base neither checks nor tags them.
        super(bindingComponent, root, localFieldCount);
        this.heroImage = heroImage;
        this.imageView = imageView;
        this.aspectRatioLayout = aspectRatioLayout;
        this.optionsView = optionsView;
    }

    public abstract void setViewModel(@Nullable Default2VM viewModel);

    @Nullable
    public Default2VM getViewModel() {
        return viewModel;
    }
}
