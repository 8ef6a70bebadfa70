/*
 * Stores the row's views as passed by a subclass and routes the generic variable id BR.viewModel
 * to the abstract typed setter. The dirty flags start with every bit set, so the first binding
 * pass treats every input as changed. getOdChannelListItemVm returns whatever the subclass setter
 * stored.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.bootstrap.BR;

import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.viewmodel.adapter.od.odchannelitem.ODChannelListItemViewVM;

/**
 * The views and the variable of an on-demand channel row: the channel logo (iconView), the lock
 * icon (logoView), the text container with title and episode count, and the row's view model.
 */
public abstract class AbstractOdChannelListItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageView iconView;
    @NonNull
    public final AIMImageView logoView;
    @NonNull
    public final RelativeLayout textContainer;
    @NonNull
    public final AimTextView titleView;
    @NonNull
    public final AimTextView subtitleView;
    /**
     * Written only by a subclass's setOdChannelListItemVm; null until then.
     */
    @Nullable
    protected ODChannelListItemViewVM odChannelListItemVm;
    // 0x1 lock state, 0x2 view model, 0x4 rebind all
    protected long mDirtyFlags = 0xffffffffffffffffL;

    protected AbstractOdChannelListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount, ImageView iconView, AIMImageView logoView, RelativeLayout textContainer,
            AimTextView titleView, AimTextView subtitleView) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.logoView = logoView;
        this.textContainer = textContainer;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // BR.viewModel is the one id handled here; every other id returns false, telling the
        // caller this layout has no such variable.
        if (BR.viewModel == variableId) {
            // A null value passes the cast and reaches the setter as null; any other type throws
            // ClassCastException.
            setOdChannelListItemVm((ODChannelListItemViewVM) variable);
            return true;
        }
        return false;
    }

    public abstract void setOdChannelListItemVm(@Nullable ODChannelListItemViewVM odChannelListItemVm);

    /**
     * Returns the field as a subclass stored it, or null before any set.
     */
    @Nullable
    public ODChannelListItemViewVM getOdChannelListItemVm() {
        return odChannelListItemVm;
    }
}
