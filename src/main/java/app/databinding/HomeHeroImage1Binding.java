package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AIMAspectRatioFrameLayout;
import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.image1.Image1VM;

/**
 * Base for the binding of home_hero_image1: the slide image in its frame. Image1Binding
 * implements setImage1Vm.
 */
public abstract class HomeHeroImage1Binding extends ViewDataBinding {

    @NonNull
    public final AIMImageView imageView;
    @NonNull
    protected final AIMAspectRatioFrameLayout mboundView0;

    @Nullable
    protected Image1VM viewModel;

    protected HomeHeroImage1Binding(Object bindingComponent, View root, int localFieldCount
        , AIMImageView imageView
        , AIMAspectRatioFrameLayout mboundView0
    ) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.mboundView0 = mboundView0;
    }

    public abstract void setImage1Vm(@Nullable Image1VM image1Vm);

    @Nullable
    public Image1VM getImage1Vm() {
        return viewModel;
    }
}
