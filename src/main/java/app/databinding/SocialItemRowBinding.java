/*
 * Binds one social list item view model to a row of seven views, found by id under a LinearLayout
 * root. setVm stores the view model, sets bit 0x1 and requests a rebind. executeBindings then
 * copies the icon, sender, caption and the nested post's time, text, image and style colours into
 * the views, and installs the two click listeners only on a full rebind. No observable fields are
 * watched, so later changes inside the view model reach the views only after another setVm or
 * invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.bootstrap.BR;
import app.bootstrap.ViewIds;

/**
 * Binds a SocialListItemVM to a social row: the network icon, sender, the post's age, text and
 * image, its caption, a click that opens the post and a share button.
 */
public class SocialItemRowBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The root is found by its layout tag in slot 0; the other views by id, from slot 1.
        sViewsWithIds = new SparseIntArray();
        // Indexes 1 to 7 here must match the bindings[] casts in the constructor; index 0 is the
        // root.
        sViewsWithIds.put(ViewIds.icon, 1);
        sViewsWithIds.put(ViewIds.titleText, 2);
        sViewsWithIds.put(ViewIds.captionText, 3);
        sViewsWithIds.put(ViewIds.shareButton, 4);
        sViewsWithIds.put(ViewIds.subtitleText, 5);
        sViewsWithIds.put(ViewIds.message, 6);
        sViewsWithIds.put(ViewIds.image, 7);
    }

    @NonNull
    public final com.renvolia.framework.mvvvm.view.AIMImageView icon;
    @NonNull
    public final com.renvolia.framework.mvvvm.view.AimTextView titleText;
    @NonNull
    public final com.renvolia.framework.mvvvm.view.AimTextView captionText;
    @NonNull
    public final android.widget.ImageButton shareButton;
    @NonNull
    public final com.renvolia.framework.mvvvm.view.AimTextView subtitleText;
    @NonNull
    public final com.renvolia.framework.mvvvm.view.AimTextView message;
    @NonNull
    public final com.renvolia.framework.mvvvm.view.AIMImageView image;
    /**
     * The private root row, which receives the item click listener.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Null until setVm is called; a null value empties the texts and makes both click actions do
     * nothing.
     */
    @Nullable
    private com.renvolia.templateapp.viewmodel.adapter.social.SocialListItemVM mVm;
    /**
     * One bit per variable; 0x2 is a full rebind.
     */
    private long mDirtyFlags = -1L;

    public SocialItemRowBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root at 0 and the seven views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private SocialItemRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable slots, so onFieldChange never has anything to handle.
        super(bindingComponent, root, 0);
        this.icon = (com.renvolia.framework.mvvvm.view.AIMImageView) bindings[1];
        this.titleText = (com.renvolia.framework.mvvvm.view.AimTextView) bindings[2];
        this.captionText = (com.renvolia.framework.mvvvm.view.AimTextView) bindings[3];
        this.shareButton = (android.widget.ImageButton) bindings[4];
        this.subtitleText = (com.renvolia.framework.mvvvm.view.AimTextView) bindings[5];
        this.message = (com.renvolia.framework.mvvvm.view.AimTextView) bindings[6];
        this.image = (com.renvolia.framework.mvvvm.view.AIMImageView) bindings[7];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag once mapBindings has used it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-rebind bit, and it is the only bit that re-installs the click
            // listeners.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.vm == variableId) {
            setVm((com.renvolia.templateapp.viewmodel.adapter.social.SocialListItemVM) variable);
            return true;
        }
        return false;
    }

    public void setVm(@Nullable com.renvolia.templateapp.viewmodel.adapter.social.SocialListItemVM vm) {
        this.mVm = vm;
        synchronized (this) {
            // 0x1 on its own refreshes the row's contents but leaves the existing listeners in
            // place.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Nullable
    public com.renvolia.templateapp.viewmodel.adapter.social.SocialListItemVM getVm() {
        return mVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Returns early when nothing is pending, so a repeated pass does not rewrite the views.
        if (dirtyFlags == 0L) {
            return;
        }
        com.renvolia.templateapp.viewmodel.adapter.social.SocialListItemVM vm = mVm;
        Integer iconRes = vm != null ? vm.getIconRes() : null;
        // A null icon resource leaves the icon showing whatever image it last had. The texts are
        // different: they are set to null.
        if (iconRes != null) {
            this.icon.setImageResource(iconRes);
        }
        // With no view model, every text receives null through the adapter.
        app.binding.text.TextBindingAdapters.setText(this.titleText, vm != null ? vm.getFromName() : null);
        app.binding.text.TextBindingAdapters.setText(this.captionText, vm != null ? vm.getCaption() : null);
        // The post itself: its age, text and image.
        com.renvolia.templateapp.viewmodel.adapter.social.SocialItemVM post = vm != null ? vm.getSocialItemVM() : null;
        app.binding.text.TextBindingAdapters.setText(this.subtitleText, post != null ? post.getTimeText() : null);
        app.binding.text.TextBindingAdapters.setText(this.message, post != null ? post.getText() : null);
        // All optional loader arguments are null, and a null URL is passed through when there is
        // no post.
        app.binding.image.ImageViewLoaderKt.loadImage(this.image, post != null ? post.getImageUrl() : null, null, null, null, null, null, null, null);
        // The texts take the style's list colours, as the other lists' rows do.
        com.renvolia.templateapp.core.styles.Styles.Style style = post != null ? post.getStyle() : null;
        // Without a style, the text colours keep their previous values.
        if (style != null) {
            // Subtitle and caption share the detail colour, while the message takes the
            // description colour.
            app.binding.text.ViewExtensionsKt.setTextColorHex(this.titleText, style.getListTitleTextColor());
            app.binding.text.ViewExtensionsKt.setTextColorHex(this.subtitleText, style.getListDetailTextColor());
            app.binding.text.ViewExtensionsKt.setTextColorHex(this.message, style.getListDescriptionTextColor());
            app.binding.text.ViewExtensionsKt.setTextColorHex(this.captionText, style.getListDetailTextColor());
        }
        // Example: the constructor's invalidateAll sets 0x2, so the first pass installs both
        // listeners. A later setVm(other) sets only 0x1, so the listeners stay. A tap then calls
        // other.onItemTapped, because the lambda reads mVm at click time.
        if ((dirtyFlags & 0x2L) != 0L) {
            // Listeners read the current view model when clicked, so they are set once.
            this.mboundView0.setOnClickListener(v -> {
                com.renvolia.templateapp.viewmodel.adapter.social.SocialListItemVM current = mVm;
                // A tap when no view model is set does nothing.
                if (current != null) {
                    current.onItemTapped();
                }
            });
        }
        if ((dirtyFlags & 0x2L) != 0L) {
            // Listeners read the current view model when clicked, so they are set once.
            this.shareButton.setOnClickListener(v -> {
                com.renvolia.templateapp.viewmodel.adapter.social.SocialListItemVM current = mVm;
                if (current != null) {
                    current.onShareClick();
                }
            });
        }
    }
}
