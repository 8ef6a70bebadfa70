/*
 * Holds the image and three text views of a social item and declares setViewModel for a
 * VeltaRioSocialItemVM, which is left to a concrete subclass. The constructor forwards the binding
 * arguments to ViewDataBinding and stores image, title, subtitle and caption.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.social.VeltaRioSocialItemVM;

public abstract class VeltaRioSocialItemBinding extends ViewDataBinding {
    public final ImageView image;
    public final AimTextView title;
    public final AimTextView subtitle;
    public final AimTextView caption;
    protected VeltaRioSocialItemVM mViewModel;

    /**
     * The RelativeLayout and LinearLayout arguments sit between image and title, so the three text
     * views must follow them in the order title, subtitle, caption.
     */
    protected VeltaRioSocialItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView image, RelativeLayout progressLayout, LinearLayout llPlay, AimTextView title,
            AimTextView subtitle, AimTextView caption) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.title = title;
        this.subtitle = subtitle;
        this.caption = caption;
    }

    public abstract void setViewModel(VeltaRioSocialItemVM viewModel);
}
