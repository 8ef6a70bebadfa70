/*
 * Stores the app bar, continue button, content frame and toolbar of the categories screen as a
 * subclass passes them in. It also keeps the screen's view model, which the subclass's setVm
 * assigns.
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
import com.renvolia.framework.mvvvm.view.AimButton;
import com.renvolia.templateapp.viewmodel.activity.categories.CategoriesActivityVM;

/**
 * Views and variable of the activity_categories layout, bound by CategoriesActivityBinding.
 */
public abstract class BaseCategoriesActivityBinding extends ViewDataBinding {

    @NonNull
    public final AppBarLayout mAppBar;
    @NonNull
    public final AimButton mContinueButton;
    @NonNull
    public final FrameLayout mContentFrame;
    @NonNull
    public final AIMToolbar mToolbar;

    /**
     * Null until a subclass's setVm stores a value; this class never writes it.
     */
    @Nullable
    protected CategoriesActivityVM mVm;

    protected BaseCategoriesActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, int localFieldCount,
            @NonNull AppBarLayout mAppBar,
            @NonNull AimButton mContinueButton,
            @NonNull FrameLayout mContentFrame,
            @NonNull AIMToolbar mToolbar) {
        // The base binding receives the subclass's count of observable slots; the four views are
        // then kept in the order they are passed.
        super(bindingComponent, root, localFieldCount);
        this.mAppBar = mAppBar;
        this.mContinueButton = mContinueButton;
        this.mContentFrame = mContentFrame;
        this.mToolbar = mToolbar;
    }

    public abstract void setVm(@Nullable CategoriesActivityVM vm);
}
