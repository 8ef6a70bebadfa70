/*
 * Declares the abstract base for a bottom-sheet layout binding. It holds the image, list, title
 * and subtitle views that a concrete subclass passes in, plus a lifecycle owner and a view model
 * that subclasses fill through the two abstract setters.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.view.view.ActionBottomSheetRecyclerView;
import com.renvolia.templateapp.viewmodel.fragment.actionbottomsheet.ActionBottomSheetFragmentVM;

public abstract class ActionBottomSheetFragmentBinding extends ViewDataBinding {
    public final AIMImageView imageView;
    public final ActionBottomSheetRecyclerView recyclerView;
    public final AimTextView titleView;
    public final AimTextView subtitleView;
    protected androidx.lifecycle.LifecycleOwner lifecycleOwner;
    protected ActionBottomSheetFragmentVM viewModel;

    /**
     * _localFieldCount goes unchanged to ViewDataBinding, which sizes its per-field observer slots
     * from it.
     */
    protected ActionBottomSheetFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AIMImageView imageView
        , ActionBottomSheetRecyclerView recyclerView
        , AimTextView titleView
        , AimTextView subtitleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    public abstract void bindLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner);
    public abstract void setViewModel(ActionBottomSheetFragmentVM viewModel);
}
