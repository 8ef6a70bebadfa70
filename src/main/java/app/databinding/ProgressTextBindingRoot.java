/*
 * Abstract binding base for a loading layout with a progress bar and a text. The concrete binding
 * supplies the three views at construction. The text's view model reaches it through setPlayer,
 * either directly or by way of setVariable.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import viewmodel.TextItemVM;

/**
 * Views and variable of the loading layout that the intro screen shows, bound by LoadingBinding.
 */
public abstract class ProgressTextBindingRoot extends ViewDataBinding {

    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView textView;

    @Nullable
    protected TextItemVM mPlayer;

    protected ProgressTextBindingRoot(@Nullable DataBindingComponent bindingComponent, @NonNull View root, int localFieldCount,
            @NonNull RelativeLayout rootLayout,
            @NonNull ProgressBar progressBar,
            @NonNull TextView textView) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
        this.textView = textView;
    }

    public abstract void setPlayer(@Nullable TextItemVM player);

    /**
     * The layout's one variable, viewModel, is the player whose text is shown.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel id is handled, and the value is cast to TextItemVM, so a value of
        // another type throws ClassCastException. Any other id returns false, which tells the
        // caller the variable is not part of this layout.
        if (app.bootstrap.BR.viewModel == variableId) {
            setPlayer((TextItemVM) variable);
            return true;
        }
        return false;
    }
}
