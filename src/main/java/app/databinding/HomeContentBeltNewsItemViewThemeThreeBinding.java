/*
 * Declares the views and the view model field shared by a theme three news item binding. The
 * constructor is protected and setVm is abstract, so a subclass finds the views, passes them in
 * and does the binding. getVm only returns what the subclass has stored.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.news.VeltaRioNewsItemVM;

/**
 * Base for the binding of home_content_belt_news_item_view_theme_three: the item image, the lock
 * icon, the image and text containers and the title. VeltaRioNewsItemBinding implements setVm.
 */
public abstract class HomeContentBeltNewsItemViewThemeThreeBinding extends ViewDataBinding {

    @NonNull
    public final ImageView image;
    @NonNull
    public final AIMImageView iconView;
    @NonNull
    public final RelativeLayout imageContainer;
    @NonNull
    public final RelativeLayout textContainer;
    @NonNull
    public final LinearLayout titleContainer;
    @NonNull
    public final AimTextView titleView;

    /**
     * Written by the subclass; until then getVm returns null.
     */
    @Nullable
    protected VeltaRioNewsItemVM viewModel;

    /**
     * The subclass passes in the views it found and its count of observed slots. They are stored
     * as given, and no lookup happens here.
     */
    protected HomeContentBeltNewsItemViewThemeThreeBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView image
        , AIMImageView iconView
        , RelativeLayout imageContainer
        , RelativeLayout textContainer
        , LinearLayout titleContainer
        , AimTextView titleView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
        this.iconView = iconView;
        this.imageContainer = imageContainer;
        this.textContainer = textContainer;
        this.titleContainer = titleContainer;
        this.titleView = titleView;
    }

    public abstract void setVm(@Nullable VeltaRioNewsItemVM vm);

    @Nullable
    public VeltaRioNewsItemVM getVm() {
        return viewModel;
    }
}
