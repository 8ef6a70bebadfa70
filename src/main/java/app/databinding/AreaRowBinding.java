/*
 * Declares five fixed view references for a row layout (an image, a separator, a container, a
 * content layout and a title text) and the row's AreaRowVM. A concrete binding supplies values
 * through the abstract setVm.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.viewmodel.adapter.area.AreaRowVM;

public abstract class AreaRowBinding extends ViewDataBinding {

    @NonNull
    public final AIMImageView imageView;
    @NonNull
    public final View rowSeparator;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final LinearLayout content;
    @NonNull
    public final AimTextView titleText;

    /**
     * Holds the row view model for concrete bindings to read; it can be null, because setVm
     * accepts null.
     */
    protected AreaRowVM Vm;

    protected AreaRowBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
         , AIMImageView imageView
         , View rowSeparator
         , FrameLayout container
         , LinearLayout content
         , AimTextView titleText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.rowSeparator = rowSeparator;
        this.container = container;
        this.content = content;
        this.titleText = titleText;
    }

    public abstract void setVm(@Nullable AreaRowVM Vm);

}
