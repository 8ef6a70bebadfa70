/*
 * Abstract binding base for the web view fragment: four buttons and the layout holding them are
 * stored as public final fields in the constructor, after ViewDataBinding is initialised. A
 * protected WebViewFragmentVM field is there for the subclass to read, and the abstract setVm is
 * where the subclass takes the model in.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AIMImageButton;
import com.renvolia.templateapp.viewmodel.fragment.webview.WebViewFragmentVM;

/**
 * Views and variable of the fragment_web_view layout that {@link WebViewFragmentBinding} binds:
 * the four control buttons, their bar and the view model.
 */
public abstract class WebViewFragmentBindingBase extends ViewDataBinding {
    public final AIMImageButton firstButton;
    public final AIMImageButton secondButton;
    public final AIMImageButton thirdButton;
    public final AIMImageButton fourthButton;
    public final LinearLayout controlsLayout;
    // variables
    protected WebViewFragmentVM mViewModel;

    protected WebViewFragmentBindingBase(Object bindingComponent, View root, int localFieldCount,
            AIMImageButton firstButton, AIMImageButton secondButton, AIMImageButton thirdButton,
            AIMImageButton fourthButton, LinearLayout controlsLayout) {
        // The super call must come first; the five view fields are final and fixed from here on.
        super(bindingComponent, root, localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.controlsLayout = controlsLayout;
    }

    /**
     * The subclass decides how the model given here is stored and bound.
     */
    public abstract void setVm(WebViewFragmentVM vm);
}
