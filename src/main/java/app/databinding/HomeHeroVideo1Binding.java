/*
 * Holds the views of a video hero slide and a Video1VM field, and leaves the binding work to a
 * subclass. The subclass implements setVideo1Vm and stores the model in video1Vm, which
 * getVideo1Vm returns.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AIMAspectRatioFrameLayout;
import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.video1.Video1VM;

/**
 * Base for the binding of home_hero_video1: the play button, the slide image and the frame that
 * holds them. HeroVideo1ItemBinding implements setVideo1Vm.
 */
public abstract class HomeHeroVideo1Binding extends ViewDataBinding {

    @NonNull
    public final ImageButton button;
    @NonNull
    public final AIMImageView imageView;
    /**
     * The root frame, protected so the subclass can bind to it.
     */
    @NonNull
    protected final AIMAspectRatioFrameLayout mboundView0;

    @Nullable
    protected Video1VM video1Vm;

    /**
     * The views arrive already located; localFieldCount is passed on as the number of observable
     * slots the subclass uses.
     */
    protected HomeHeroVideo1Binding(Object bindingComponent, View root, int localFieldCount
        , ImageButton button
        , AIMImageView imageView
        , AIMAspectRatioFrameLayout mboundView0
    ) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.imageView = imageView;
        this.mboundView0 = mboundView0;
    }

    public abstract void setVideo1Vm(@Nullable Video1VM video1Vm);

    @Nullable
    public Video1VM getVideo1Vm() {
        // Returns whatever the subclass last stored, or null if it stored none.
        return video1Vm;
    }
}
