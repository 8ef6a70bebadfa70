/*
 * Binds one schedule item view to a VeltaRioScheduleEpisodeVM and writes the episode image, time
 * text, title, text colours, font sizes and a background colour to its views. A click on the inner
 * frame calls dispatchEpisodeClick. Bits in mDirtyFlags drive all the work: setViewModel and
 * invalidateAll set bits and request a rebind, and executeBindings takes and clears them under the
 * object lock before touching any view. The binding observes no fields, so new data reaches the
 * views only through setViewModel or invalidateAll.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.adapter.AimTextViewBindingsKt;
import app.bootstrap.BR;
import callback.ClickHandler;
import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.templateapp.core.schedule.Episode;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.schedule.VeltaRioScheduleEpisodeVM;
import com.renvolia.templateapp.viewmodel.adapter.schedule.ScheduleEpisodeVM;
import app.binding.text.ViewExtensionsKt;
import app.binding.image.ImageViewLoaderKt;
import app.binding.text.TextBindingAdapters;

/**
 * Shows an episode's image, time and title in the content belt's "coming up" item. A tap on the
 * click target goes to the view model's dispatchEpisodeClick.
 */
public class VeltaRioScheduleEpisodeBinding2 extends VeltaRioScheduleEpisodeBinding implements ClickHandler.Listener {

    /**
     * There are no included layouts and no views mapped by id, so every view is found through its
     * binding tag and mapBindings receives two nulls here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * Bit 0x1 marks a new view model and 0x2 a full invalidation, which is the only case that also
     * attaches the click listener. Bits 0x4 and 0x8 are set inside executeBindings to choose the
     * primary or secondary background colour. The all-ones start value is replaced by 0x2 when the
     * constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.FrameLayout mRootLayout;
    /**
     * The inner frame takes the click listener; the outer root frame only has its tag cleared.
     */
    private final android.widget.FrameLayout mClickTarget;
    private final android.widget.LinearLayout comingUpLayout;
    // listeners
    private final android.view.View.OnClickListener mCallback;

    /**
     * Finds the six views under root and puts them in an array indexed 0 to 5 (root, click target,
     * image, coming-up layout, time text, title text), then hands it to the private constructor.
     */
    public VeltaRioScheduleEpisodeBinding2(
            DataBindingComponent bindingComponent, View root) {
        this(
                bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 6,
                        sIncludes, sViewsWithIds));
    }

    private VeltaRioScheduleEpisodeBinding2(DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // The base class receives the image at index 2 and the two text views at 4 and 5, and this
        // class keeps the rest. Each tag is cleared after lookup to remove the marker mapBindings
        // used. The final invalidateAll makes the first pass bind everything with bit 0x2 set.
        super(bindingComponent, root, 0,
                (AIMImageView) bindings[2],
                (com.renvolia.framework.mvvvm.view.AimTextView) bindings[4],
                (com.renvolia.framework.mvvvm.view.AimTextView) bindings[5]
        );
        this.comingUpLayout = (android.widget.LinearLayout) bindings[3];
        this.imageView.setTag(null);
        this.comingUpLayout.setTag(null);
        this.mRootLayout = (android.widget.FrameLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mClickTarget = (android.widget.FrameLayout) bindings[1];
        this.mClickTarget.setTag(null);
        this.subtitleView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new ClickHandler(this, 1);
        // Invalidate
        invalidateAll();
    }

    /**
     * Always returns false, because this binding registers no observable fields, so no field
     * change can trigger a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    /**
     * True while any dirty bit is still waiting for executeBindings; it reads under the same lock
     * that executeBindings uses to take the bits.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the flags with 0x2 rather than ORing it in; executeBindings treats that bit as bind
     * everything and reattach the click listener.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * The ClickHandler id is ignored because only one handler, id 1, exists. The view model is
     * copied to a local, so the null check and the call use the same instance even if setViewModel
     * runs in between. With no view model the tap does nothing.
     */
    @Override
    public final void onClick(int view, View t) {
        com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.schedule.VeltaRioScheduleEpisodeVM androidComRenvoliaTemplateappViewmodelAdapterHomeVeltarioItemsScheduleVeltaRioScheduleEpisodeVM =
                mViewModel;
        if (androidComRenvoliaTemplateappViewmodelAdapterHomeVeltarioItemsScheduleVeltaRioScheduleEpisodeVM != null) {
            androidComRenvoliaTemplateappViewmodelAdapterHomeVeltarioItemsScheduleVeltaRioScheduleEpisodeVM.dispatchEpisodeClick();
        }
    }

    //
    // ViewModel Methods ///////////////////////////////////////////////////
    //

    @Override
    public void setViewModel(com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.schedule.VeltaRioScheduleEpisodeVM ViewModel) {
        // The view model is stored before bit 0x1 is set, so the rebind requested here reads the
        // new instance. notifyPropertyChanged tells observers of this binding that viewModel
        // changed.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Only BR.viewModel is accepted; any other id returns false so the caller knows this layout
     * does not use it. A value of another type fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((VeltaRioScheduleEpisodeVM) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The bits are copied and cleared under the lock, so a change that arrives during
            // binding sets new bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final VeltaRioScheduleEpisodeVM viewModel = mViewModel;
        // Either 0x1 or 0x2 means every value below depends on the view model and must be read
        // again from the getters.
        long viewModelDirtyFlags = dirtyFlags & 0x3L;
        Styles.Style style;
        String timeText;
        boolean isDarkTheme;
        Integer placeholder;
        String widescreenImage;
        Float comingUpTimeFontSize;
        Float comingUpTitleFontSize;
        String comingUpTimeTextColorInverse;
        String comingUpTitleTextColorInverse;
        String episodeTitle;
        String fallbackImageUrl;
        if (viewModelDirtyFlags != 0) {
            ScheduleEpisodeVM episodeVM;
            // A null view model, item or style leaves every derived value null, and the views are
            // then bound with those nulls rather than skipped.
            if (viewModel != null) {
                episodeVM = viewModel.getItemVM();
                style = viewModel.getStyle();
            } else {
                style = null;
                episodeVM = null;
            }
            Episode episode;
            if (episodeVM != null) {
                // The section title and section colour become the second and third arguments to
                // loadImage, next to the widescreen image url.
                fallbackImageUrl = episodeVM.getSectionTitle();
                placeholder = episodeVM.getSectionColor();
                episode = episodeVM.getEpisode();
                timeText = episodeVM.getTimeText();
            } else {
                timeText = null;
                fallbackImageUrl = null;
                placeholder = null;
                episode = null;
            }
            Styles.StyleType type;
            if (style != null) {
                type = style.getType();
                comingUpTimeFontSize = style.getComingUpTimeFontSize();
                comingUpTitleFontSize = style.getComingUpTitleFontSize();
                comingUpTimeTextColorInverse = style.getComingUpTimeTextColorInverse();
                comingUpTitleTextColorInverse = style.getComingUpTitleTextColorInverse();
            } else {
                type = null;
                comingUpTimeFontSize = null;
                comingUpTitleFontSize = null;
                comingUpTimeTextColorInverse = null;
                comingUpTitleTextColorInverse = null;
            }
            if (episode != null) {
                episodeTitle = episode.getEpisodeTitle();
                widescreenImage = episode.getWidescreenImage();
            } else {
                widescreenImage = null;
                episodeTitle = null;
            }
            // Example: a style of type DARK gives isDarkTheme true and sets 0x8, so the layout
            // background below becomes the secondary background colour. Any other type, or a null
            // style, sets 0x4 and uses the primary colour.
            isDarkTheme = type == Styles.StyleType.DARK;
            // 0x8: dark style reads the secondary background colour, 0x4: otherwise the primary one
            if (viewModelDirtyFlags != 0) {
                if (isDarkTheme) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
        } else {
            style = null;
            comingUpTimeFontSize = null;
            isDarkTheme = false;
            comingUpTitleFontSize = null;
            timeText = null;
            widescreenImage = null;
            fallbackImageUrl = null;
            placeholder = null;
            comingUpTimeTextColorInverse = null;
            comingUpTitleTextColorInverse = null;
            episodeTitle = null;
        }
        // Only the colour picked by the 0x4 or 0x8 bit is read from the style; the other stays
        // null, and a null style yields null either way.
        String primaryBackgroundColor = (dirtyFlags & 0x4L) != 0 && style != null ? style.getPrimaryBackgroundColor() : null;
        String backgroundColorHex = (dirtyFlags & 0x8L) != 0 && style != null ? style.getSecondaryBackgroundColor() : null;
        long bindingDirtyFlags = dirtyFlags & 0x3L;
        if (bindingDirtyFlags != 0) {
            if (!isDarkTheme) {
                backgroundColorHex = primaryBackgroundColor;
            }
        } else {
            backgroundColorHex = null;
        }

        // All text, colour, size, image and background values are written together whenever 0x1 or
        // 0x2 is set, so a new view model refreshes every view in one pass.
        if (bindingDirtyFlags != 0) {
            ImageViewLoaderKt.loadImage(this.imageView, widescreenImage, fallbackImageUrl, placeholder, null, null, null, null, null);
            ViewExtensionsKt.setBackgroundColorHex(this.comingUpLayout, backgroundColorHex);
            TextBindingAdapters.setText(this.subtitleView, timeText);
            ViewExtensionsKt.setTextColorHex(this.subtitleView, comingUpTimeTextColorInverse);
            AimTextViewBindingsKt.setTextSize(this.subtitleView, comingUpTimeFontSize);
            TextBindingAdapters.setText(this.titleView, episodeTitle);
            ViewExtensionsKt.setTextColorHex(this.titleView, comingUpTitleTextColorInverse);
            AimTextViewBindingsKt.setTextSize(this.titleView, comingUpTitleFontSize);
        }

        // The listener is attached only on a full invalidation, which the constructor triggers
        // once; setViewModel alone does not reattach it.
        if (((dirtyFlags & 0x2L) != 0)) {
            this.mClickTarget.setOnClickListener(this.mCallback);
        }

    }
}
