/*
 * Binds a video hero card to a HomeTwoVideoVM: a title text, an image view, a play button and an
 * aspect-ratio frame. Four LiveData values from the view model are observed under local field ids
 * 0 to 3. When one of them emits, onFieldChange routes the id to a handler that sets one bit in
 * dirtyFlags. The framework later calls executeBindings, which reads and clears the bits under the
 * lock and pushes only the affected values into the views. Replacing the view model or calling
 * invalidateAll marks every value dirty, and play button clicks are forwarded to the view model's
 * onClick.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.binding.adapter.AimTextViewBindingsKt;
import callback.ClickHandler;
import com.renvolia.framework.mvvvm.view.AIMAspectRatioFrameLayout;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.home2Video.HomeTwoVideoVM;
import app.binding.text.ViewExtensionsKt;
import app.binding.image.ImageViewLoaderKt;
import app.bootstrap.BR;
import app.binding.text.TextBindingAdapters;

public class HomeTwoVideoBinding extends HomeTwoHeroVideoBinding implements ClickHandler.Listener
{
    // ids

    @Nullable
    private final static IncludedLayouts sIncludes = null;
    @Nullable
    private final static SparseIntArray sViewsWithIds = null;

    // fields

    private final FrameLayout containerView;
    private final AIMAspectRatioFrameLayout aspectFrame;
    /**
     * The play button's only listener. It is created with source id 1, which onClick does not
     * inspect.
     */
    private final View.OnClickListener mCallback1;

    /**
     * The bits are: 1 for the content-flag LiveData (slot 0), 2 for the URL LiveData (slot 1), 4
     * for the title LiveData (slot 2), 8 for the subtitle LiveData (slot 3), 16 for a new view
     * model and 32 for invalidateAll. The -1 start value is replaced by 32 when the constructor
     * calls invalidateAll.
     */
    private long dirtyFlags = -1L;

    // constructor

    public HomeTwoVideoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root)
    {
        // Five tagged views fill bindings indices 0 to 4. Without an id map, every view is found
        // by its binding tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    // bindings

    private HomeTwoVideoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings)
    {
        // The 4 is the number of LiveData observer slots, which must match the ids 0 to 3 passed
        // to updateLiveDataRegistration in executeBindings.
        super(bindingComponent, root, 4, (ImageButton) bindings[3], (ImageView) bindings[2], (AimTextView) bindings[4]);
        // Clearing each tag once its view is captured leaves the views untagged after mapping.
        playButton.setTag(null);
        imageView.setTag(null);
        containerView = (FrameLayout) bindings[0];
        containerView.setTag(null);
        aspectFrame = (AIMAspectRatioFrameLayout) bindings[1];
        aspectFrame.setTag(null);
        titleText.setTag(null);
        setRootTag(root);

        mCallback1 = new ClickHandler(this, 1);

        // Starting with bit 32 set makes the first executeBindings pass run every branch,
        // including the one-time listener and aspect-ratio setup.
        invalidateAll();
    }

    // change handlers

    private boolean onChangeVmThumbnailUrl(LiveData<String> thumbnailUrl, int fieldId)
    {
        // A LiveData emission arrives with fieldId BR._all. Returning true here makes the
        // framework schedule a rebind, while any other id returns false and nothing is marked
        // dirty.
        if (fieldId == BR._all)
        {
            synchronized (this)
            {
                dirtyFlags |= 8;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeVmImageUrl(LiveData<String> imageUrl, int fieldId)
    {
        if (fieldId == BR._all)
        {
            synchronized (this)
            {
                dirtyFlags |= 2;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeVmTitle(LiveData<String> title, int fieldId)
    {
        if (fieldId == BR._all)
        {
            synchronized (this)
            {
                dirtyFlags |= 4;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeVmVisible(LiveData<Boolean> visible, int fieldId)
    {
        if (fieldId == BR._all)
        {
            synchronized (this)
            {
                dirtyFlags |= 1;
                return true;
            }
        }
        return false;
    }

    // overrides

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            // Plain assignment rather than OR, because bit 32 alone is enough: every mask tested
            // in executeBindings includes 32.
            dirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        // The slot number is the first argument given to updateLiveDataRegistration. Unknown slots
        // report no change.
        switch (localFieldId)
        {
            case 0:
                return onChangeVmVisible((LiveData) object, fieldId);
            case 1:
                return onChangeVmImageUrl((LiveData) object, fieldId);
            case 2:
                return onChangeVmTitle((LiveData) object, fieldId);
            case 3:
                return onChangeVmThumbnailUrl((LiveData) object, fieldId);
        }

        return false;
    }

    @Override
    public void onClick(int sourceId, View callbackArg)
    {
        // Reading the field once means the null check and the call use the same reference.
        final HomeTwoVideoVM viewModel = mViewModel;
        if (viewModel != null)
        {
            viewModel.onClick();
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((HomeTwoVideoVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable final HomeTwoVideoVM viewModel)
    {
        mViewModel = viewModel;
        synchronized (this)
        {
            // Bit 16 is part of every value mask except the one-time setup mask 32, so a new view
            // model refreshes all bound values but does not reattach the click listener.
            dirtyFlags |= 16;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @SuppressWarnings("all")
    @Override
    protected void executeBindings()
    {
        long dirtyFlags = 0;
        synchronized (this)
        {
            // The flags are snapshot and cleared atomically, so a change arriving during this pass
            // sets fresh bits and causes another rebind instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        final HomeTwoVideoVM viewModel = mViewModel;
        int visibleView = 0;
        String titleTitle = null;
        Float sectionHeaderFontSize = null;
        String urlUrl = null;
        String thumbnailUrl = null;
        String sectionHeaderTextColor = null;

        // 63 is the union of bits 1 to 32. If none are set, the value-reading phase is skipped.
        if ((dirtyFlags & 63) != 0)
        {
            if ((dirtyFlags & 49) != 0)
            {
                // Re-registering slot 0 moves the observer to the current view model's LiveData,
                // or drops it when the view model is null.
                final LiveData<Boolean> vmVisibleLatest = viewModel != null ? viewModel.getHasContent() : null;
                updateLiveDataRegistration(0, vmVisibleLatest);

                // A null LiveData or a null value unboxes to false. For example, with no view
                // model, visibleView becomes GONE; a true value leaves it at 0, which is
                // View.VISIBLE.
                boolean visibleAsBoolean1 = ViewDataBinding.safeUnbox(vmVisibleLatest != null ? vmVisibleLatest.getValue() : null);

                dirtyFlags |= visibleAsBoolean1 ? 128 : 64;

                if (!visibleAsBoolean1)
                {
                    visibleView = View.GONE;
                }
            }

            // The URL and subtitle are read together because loadImage takes both. A change in
            // either (bit 2 or 8) reloads with both current values.
            if ((dirtyFlags & 58) != 0)
            {
                LiveData<String> url = null;
                LiveData<String> thumbnail = null;
                if (viewModel != null)
                {
                    url = viewModel.getUrlLive();
                    thumbnail = viewModel.getSubtitleLive();
                }

                updateLiveDataRegistration(1, url);
                updateLiveDataRegistration(3, thumbnail);

                urlUrl = url != null ? url.getValue() : null;
                thumbnailUrl = thumbnail != null ? thumbnail.getValue() : null;
            }

            // Style is not LiveData, so its colour and size refresh only when the view model is
            // replaced or all bindings are invalidated.
            if ((dirtyFlags & 48) != 0)
            {
                final Styles.Style style = viewModel != null ? viewModel.getStyle() : null;

                if (style != null)
                {
                    sectionHeaderTextColor = style.getSectionHeaderTextColor();
                    sectionHeaderFontSize = style.getSectionHeaderFontSize();
                }
            }

            if ((dirtyFlags & 52) != 0)
            {
                final LiveData<String> title = viewModel != null ? viewModel.getTitleLive() : null;
                updateLiveDataRegistration(2, title);

                if (title != null)
                {
                    titleTitle = title.getValue();
                }
            }
        }

        // Only invalidateAll sets bit 32, so the listener and ratio are applied once after
        // construction rather than on every view-model change.
        if ((dirtyFlags & 32) != 0)
        {
            playButton.setOnClickListener(mCallback1);
            // A ratio of 1.0 makes the frame square.
            aspectFrame.setAspectRatio(1.0f);
        }

        if ((dirtyFlags & 58) != 0)
        {
            // The subtitle LiveData value is passed as loadImage's second argument, next to the
            // URL.
            ImageViewLoaderKt.loadImage(imageView, urlUrl, thumbnailUrl, null, null, null, null, null, null);
        }

        if ((dirtyFlags & 52) != 0)
        {
            TextBindingAdapters.setText(titleText, titleTitle);
        }

        if ((dirtyFlags & 48) != 0)
        {
            ViewExtensionsKt.setTextColorHex(titleText, sectionHeaderTextColor);
            AimTextViewBindingsKt.setTextSize(titleText, sectionHeaderFontSize);
        }

        if ((dirtyFlags & 49) != 0)
        {
            // The title is hidden with GONE, not INVISIBLE, so it takes no space when the content
            // flag is false or null.
            titleText.setVisibility(visibleView);
        }
    }
}
