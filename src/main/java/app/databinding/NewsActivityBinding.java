/*
 * Declares the views of the news activity layout and the NewsActivityVM variable for a subclass to
 * bind. The toolbar actions arrive as their own included binding rather than as a plain view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.widget.FrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.renvolia.framework.mvvvm.view.AIMToolbar;
import com.renvolia.templateapp.viewmodel.activity.news.NewsActivityVM;

/**
 * Views and variable of the activity_news layout, bound by NewsActivityBindingImpl.
 */
public abstract class NewsActivityBinding extends ViewDataBinding {

    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final AIMToolbar toolbarView;
    /**
     * A nested binding for the included toolbar actions layout, so its views and variables are
     * reached through this object.
     */
    @NonNull
    public final ToolbarCommonActionsBinding toolbarActions;

    /**
     * Holds the view model for the subclass's setViewModel to write. It stays null until one is
     * set.
     */
    @Nullable
    protected NewsActivityVM viewModel;

    /**
     * localFieldCount tells the superclass how many observable slots the subclass watches.
     */
    protected NewsActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, int localFieldCount,
            @NonNull AppBarLayout appBarLayout,
            @NonNull FrameLayout contentFrame,
            @NonNull AIMToolbar toolbarView,
            @NonNull ToolbarCommonActionsBinding toolbarActions) {
        super(bindingComponent, root, localFieldCount);
        this.appBarLayout = appBarLayout;
        this.contentFrame = contentFrame;
        this.toolbarView = toolbarView;
        this.toolbarActions = toolbarActions;
    }

    public abstract void setViewModel(@Nullable NewsActivityVM viewModel);
}
