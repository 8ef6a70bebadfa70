/*
 * Exposes a web item's thumbnail, logo, container and title views as final fields and declares
 * setViewModel for a WebItemVM, implemented by a concrete subclass. The constructor passes the
 * binding component, root and local field count to ViewDataBinding before storing the views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.web.WebItemVM;

public abstract class WebItemBinding extends ViewDataBinding {
    public final ImageView thumbnail;
    public final AIMImageView logo;
    public final RelativeLayout container;
    public final AimTextView title;
    /**
     * Starts as null, because nothing in this class assigns it.
     */
    protected WebItemVM mViewModel;

    protected WebItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView thumbnail,
            AIMImageView logo, RelativeLayout container, AimTextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.thumbnail = thumbnail;
        this.logo = logo;
        this.container = container;
        this.title = title;
    }

    public abstract void setViewModel(WebItemVM viewModel);
}
