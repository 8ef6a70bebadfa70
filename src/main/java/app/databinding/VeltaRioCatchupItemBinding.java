/*
 * Wraps the views of a catch-up item (a combined play-and-progress button, a thumbnail, a logo, a
 * title and a subtitle) and declares how a VeltaRioCatchupItemVM is attached. The constructor
 * gives ViewDataBinding its three leading arguments and then fixes each view reference in a final
 * field. setViewModel is supplied by a concrete subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.framework.mvvvm.view.AIMPlayAndProgressButton;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.catchup.VeltaRioCatchupItemVM;

public abstract class VeltaRioCatchupItemBinding extends ViewDataBinding {
    public final AIMPlayAndProgressButton playButton;
    public final ImageView thumbnail;
    public final AIMImageView logo;
    public final AimTextView title;
    public final AimTextView subtitle;
    /**
     * Protected, so a subclass can write it; this class never does, so it starts as null.
     */
    protected VeltaRioCatchupItemVM mViewModel;

    protected VeltaRioCatchupItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AIMPlayAndProgressButton playButton, ImageView thumbnail, AIMImageView logo, AimTextView title,
            AimTextView subtitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.playButton = playButton;
        this.thumbnail = thumbnail;
        this.logo = logo;
        this.title = title;
        this.subtitle = subtitle;
    }

    public abstract void setViewModel(VeltaRioCatchupItemVM viewModel);
}
