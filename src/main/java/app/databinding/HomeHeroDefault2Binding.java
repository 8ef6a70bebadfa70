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
 * Base for the binding of home_hero_default2: the hero image in its frame with the option row
 * under it. HomeHeroOptionsBinding implements setDefault2Vm.
 */
public abstract class HomeHeroDefault2Binding extends ViewDataBinding {

    @NonNull
    public final AIMImageView imageView;
    @NonNull
    public final AIMImageView image;
    @NonNull
    public final AIMAspectRatioFrameLayout aspectRatioLayout;
    @NonNull
    public final HomeHeroOptionsHorizontal optionsView;

    @Nullable
    protected Default2VM viewModel;

    protected HomeHeroDefault2Binding(Object bindingComponent, View root, int localFieldCount
        , AIMImageView imageView
        , AIMImageView image
        , AIMAspectRatioFrameLayout aspectRatioLayout
        , HomeHeroOptionsHorizontal optionsView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.image = image;
        this.aspectRatioLayout = aspectRatioLayout;
        this.optionsView = optionsView;
    }

    public abstract void setDefault2Vm(@Nullable Default2VM default2Vm);

    @Nullable
    public Default2VM getDefault2Vm() {
        return viewModel;
    }
}
