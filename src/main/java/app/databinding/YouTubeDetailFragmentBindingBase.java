/*
 * Abstract binding base for the YouTube detail screen: a progress bar and three text views as
 * public final fields, plus two protected variables, a FragmentManager and the
 * YouTubeDetailFragmentVM. The subclass constructor passes the views found in its layout here,
 * where ViewDataBinding is initialised and the views stored; both variables arrive later through
 * the abstract setters.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentManager;

import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.viewmodel.fragment.youtube.youtubedetail.YouTubeDetailFragmentVM;

/**
 * Views and variables of the YouTube detail layout; YouTubeDetailFragmentBinding binds them.
 */
public abstract class YouTubeDetailFragmentBindingBase extends ViewDataBinding {
    public final ProgressBar progressBar;
    public final AimTextView dateView;
    public final AimTextView titleView;
    public final AimTextView bodyView;
    /**
     * Two variables, each with its own abstract setter; both stay null unless the subclass stores
     * them.
     */
    protected FragmentManager fragmentManager;
    protected YouTubeDetailFragmentVM vm;

    /**
     * Parameters come as title, body, date while the fields list date first; a subclass must pass
     * the views in this parameter order.
     */
    protected YouTubeDetailFragmentBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            ProgressBar progressBar, AimTextView titleView, AimTextView bodyView, AimTextView dateView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.dateView = dateView;
        this.titleView = titleView;
        this.bodyView = bodyView;
    }

    /**
     * Null is allowed, so the subclass must handle a missing manager.
     */
    public abstract void setFragmentManager(@Nullable FragmentManager fragmentManager);

    public abstract void setVm(@Nullable YouTubeDetailFragmentVM vm);
}
