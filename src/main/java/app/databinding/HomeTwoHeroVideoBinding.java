/*
 * Keeps the three views of a video hero layout as final fields, plus a nullable video view model
 * for a subclass to bind. The constructor passes the root and binding component to ViewDataBinding
 * and stores the views it is given. getViewModel only reads the model field back, and this class
 * never assigns it.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.home2Video.HomeTwoVideoVM;

/**
 * Base for the binding of home_two_hero_video: the play button, the hero image and the title.
 * HomeTwoVideoBinding implements setViewModel.
 */
public abstract class HomeTwoHeroVideoBinding extends ViewDataBinding {

    @NonNull
    public final ImageButton playButton;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final AimTextView titleText;

    @Nullable
    protected HomeTwoVideoVM mViewModel;

    /**
     * The subclass finds the views and passes them in, so none of the three fields can be
     * reassigned after construction.
     */
    protected HomeTwoHeroVideoBinding(Object bindingComponent, View root, int localFieldCount
        , ImageButton playButton
        , ImageView imageView
        , AimTextView titleText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.playButton = playButton;
        this.imageView = imageView;
        this.titleText = titleText;
    }

    public abstract void setViewModel(@Nullable HomeTwoVideoVM viewModel);

    @Nullable
    public HomeTwoVideoVM getViewModel() {
        return mViewModel;
    }
}
