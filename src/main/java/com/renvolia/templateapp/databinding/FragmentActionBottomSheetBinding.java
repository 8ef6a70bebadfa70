/*
 * Fills the bottom sheet from an ActionBottomSheetFragmentVM: the header text and image, colours
 * from the view model's style, and the action list. The list goes to the recycler together with
 * the lifecycle owner. The view fields, viewModel and lifecycleOwner belong to the parent binding;
 * this class sets them, marks dirty bits and requests rebinds. executeBindings rebuilds the whole
 * sheet in one pass whenever any bit is set.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

import app.binding.ActionBottomSheetBindingsKt;
import app.binding.text.ViewExtensionsKt;
import app.bootstrap.BR;
import app.databinding.ActionBottomSheetFragmentBinding;
import app.imageload.DefaultRequestFactory;
import com.renvolia.templateapp.R;
import drawable.ImageRequestKt;
import com.renvolia.templateapp.viewmodel.fragment.actionbottomsheet.ActionBottomSheetFragmentVM;
import metadata.MetadataAction;
import metadata.ShareMetadata;

/**
 * Binds the fragment_action_bottom_sheet layout to an ActionBottomSheetFragmentVM: the header's
 * image, title and subtitle, and the list of actions.
 */
public class FragmentActionBottomSheetBinding extends ActionBottomSheetFragmentBinding {

    // 0x1: viewModel, 0x2: lifecycle owner, 0x4: invalidate all
    private long mDirtyFlags = -1L;

    public FragmentActionBottomSheetBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The four views are looked up here and handed to the parent, which holds them as fields.
        // The 0 means no observable slots.
        super(bindingComponent, root, 0,
                root.findViewById(R.id.image_view),
                root.findViewById(R.id.recycler_view),
                root.findViewById(R.id.title_view),
                root.findViewById(R.id.subtitle_view));
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 matches the 0x7 mask in executeBindings, so the next pass is a full one.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((ActionBottomSheetFragmentVM) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable ActionBottomSheetFragmentVM viewModel) {
        // Stored in the parent's field, which executeBindings reads.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public ActionBottomSheetFragmentVM getViewModel() {
        return viewModel;
    }

    @Override
    public void bindLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Kept in the parent's field so executeBindings can pass it to the recycler. It is also
        // set as this binding's own lifecycle owner.
        this.lifecycleOwner = lifecycleOwner;
        setLifecycleOwner(lifecycleOwner);
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Bit 0x2 forces a pass, so the recycler gets the new owner.
        super.requestRebind();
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
            mDirtyFlags = 0;
        }
        ActionBottomSheetFragmentVM vm = viewModel;
        // 0x7 covers all three bits, so any change rebuilds the whole sheet. With no view model,
        // the pass returns and the sheet is left as it was.
        if ((dirtyFlags & 0x7L) == 0 || vm == null) {
            return;
        }
        ShareMetadata header = vm.getHeader();
        // A null header clears both the title and the subtitle.
        titleView.setText(header == null ? null : header.getTitle());
        subtitleView.setText(header == null ? null : header.getSubtitle());
        // The sheet stands on the style's background, its header in the colours of the action rows' list.
        ViewExtensionsKt.setBackgroundColorHex(getRoot(), vm.getStyle().getPrimaryBackgroundColor());
        ViewExtensionsKt.setTextColorHex(titleView, vm.getStyle().getListTitleTextColor());
        ViewExtensionsKt.setTextColorHex(subtitleView, vm.getStyle().getListDescriptionTextColor());
        // The image is an URL, or an icon resource when the item has no URL.
        Object image = header == null ? null : header.getImage();
        // For example, an Integer drawable id is set directly, while a String is loaded as a URL
        // through an image request built with DefaultRequestFactory. A value of any other type
        // leaves the image view's content as it was.
        if (image instanceof Integer) {
            imageView.setImageResource((Integer) image);
        } else if (image instanceof String) {
            ImageRequestKt.toImageRequest((String) image, new DefaultRequestFactory()).withUrl((String) image).into(imageView);
        }
        // The image view is hidden only when the header has no image at all, including when there
        // is no header.
        imageView.setVisibility(image == null ? View.GONE : View.VISIBLE);
        List<MetadataAction> actions = vm.getActions();
        // The recycler gets a new ArrayList holding the same actions, so later changes to the view
        // model's list object do not reach it. A null list passes null.
        ActionBottomSheetBindingsKt.setVeltaRio(recyclerView,
                actions == null ? null : new ArrayList<>(actions), lifecycleOwner, vm);
    }
}
