/*
 * Abstract binding base for the web view activity: it holds the app bar, the content frame, the
 * toolbar, the nested binding of the common toolbar actions, and the WebViewActivityVM. The
 * subclass passes the three views and the included binding to the constructor, which initialises
 * ViewDataBinding before storing them; the model comes in through the abstract setVm.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.widget.FrameLayout;
import com.renvolia.framework.mvvvm.view.AIMAppBarLayout;
import com.renvolia.framework.mvvvm.view.AIMToolbar;
import com.renvolia.templateapp.viewmodel.activity.webview.WebViewActivityVM;

/**
 * Views and variable of the activity_web_view layout, bound by WebViewActivityBinding.
 */
public abstract class WebViewActivityBindingBase extends ViewDataBinding {

    @NonNull
    public final AIMAppBarLayout appBar;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final AIMToolbar toolbar;
    /**
     * A binding, not a view: the included layout has its own binding object, so its views are
     * reached through this field.
     */
    @NonNull
    public final ToolbarCommonActionsBinding toolbarCommonActions;

    /**
     * Stays null until a model is stored for the subclass to bind.
     */
    @Nullable
    protected WebViewActivityVM mVm;

    protected WebViewActivityBindingBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root, int localFieldCount,
            @NonNull AIMAppBarLayout appBar,
            @NonNull FrameLayout contentFrame,
            @NonNull AIMToolbar toolbar,
            @NonNull ToolbarCommonActionsBinding toolbarCommonActions) {
        // ViewDataBinding must be set up before the final fields are assigned.
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.contentFrame = contentFrame;
        this.toolbar = toolbar;
        this.toolbarCommonActions = toolbarCommonActions;
    }

    public abstract void setVm(@Nullable WebViewActivityVM vm);
}
