/*
 * Holds the row's icon and label views and a StyledActionItem, and on each rebind copies the
 * item's action label, drawable and colours into those views. Setting the view model or
 * invalidating sets a dirty bit and requests a rebind. executeBindings later reads and clears the
 * bits under the same lock and applies everything in one pass. The click listener reads the
 * current item when tapped, so taps follow the latest view model without waiting for a rebind.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.adapter.styledaction.StyledActionItem;
import app.bootstrap.BR;
import com.renvolia.templateapp.R;
import framework.utils.extensions.StringExtensionsKt;
import metadata.MetadataAction;

/**
 * Binds the action_sheet_row_item layout to a StyledActionItem: the action's icon and label, and
 * a tap that dispatches the action.
 */
public class ActionSheetRowItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView labelView;

    @Nullable
    protected StyledActionItem mViewModel;

    // 0x1: viewModel, 0x2: invalidate all
    private long mDirtyFlags = -1L;

    public ActionSheetRowItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable slots: nothing in the item is observed, so the row only updates when
        // setViewModel or invalidateAll asks for a rebind.
        super(bindingComponent, root, 0);
        iconView = root.findViewById(R.id.icon_view);
        labelView = root.findViewById(R.id.label_view);
        // mViewModel is read at tap time, so a tap before any view model is set, or after it is
        // set to null, does nothing.
        root.setOnClickListener(v -> {
            StyledActionItem viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.dispatchAction();
            }
        });
        setRootTag(root);
        // Sets the invalidate-all bit, so the first executeBindings applies the views even if
        // setViewModel is never called.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The flags start at -1 (every bit set), so a fresh binding reports pending work until
            // its first executeBindings clears them to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing them in; executeBindings treats both bits
            // alike, so an earlier viewModel bit needs no keeping.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel variable is known here; any other id is refused with false.
        if (BR.viewModel == variableId) {
            setViewModel((StyledActionItem) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable StyledActionItem viewModel) {
        this.mViewModel = viewModel;
        // The flags are read and cleared under this same lock in executeBindings, so a bit set
        // here during a rebind is either seen by that pass or left for the next.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public StyledActionItem getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and reset happen in one locked step, so marks set after this point cause
            // another pass instead of being lost.
            mDirtyFlags = 0;
        }
        StyledActionItem viewModel = mViewModel;
        // 0x3 covers both bits. With no view model the pass returns at once, and the views keep
        // what they last showed.
        if ((dirtyFlags & 0x3L) == 0 || viewModel == null) {
            return;
        }
        MetadataAction action = viewModel.getAction();
        // A null action clears the label, and the else branch clears the icon when there is no
        // drawable, so a reused row does not keep the previous item's image.
        labelView.setText(action == null ? null : action.getLabel());
        if (action != null && action.getDrawable() != null) {
            iconView.setImageResource(action.getDrawable());
        } else {
            iconView.setImageDrawable(null);
        }
        // The accent colour tints the icon; the label takes the style's list title colour.
        Integer color = viewModel.getColor();
        // The tint and the label colour are each written only when the item provides them.
        if (color != null) {
            iconView.setColorFilter(color);
        }
        if (viewModel.getStyle() != null && viewModel.getStyle().getListTitleTextColor() != null) {
            // The style holds the colour as a string, which toColor converts before it is applied.
            labelView.setTextColor(StringExtensionsKt.toColor(viewModel.getStyle().getListTitleTextColor()));
        }
    }
}
