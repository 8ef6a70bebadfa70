/*
 * Binds a hero header to a HomeHeroVM. A LiveData flag shows or hides the container, and the view
 * model's Style colours the container and the title. The description LiveData is shown as the
 * title text. The slides, forwarder and lifecycle owner are passed to bindHeroSlides for the
 * pager. Setters and LiveData callbacks only OR bits into mDirtyFlags under the object lock and
 * request a rebind; executeBindings later takes and clears those bits and touches only the views
 * whose inputs changed. Bits 0x1 and 0x2 are the two observed LiveData, 0x4 the owner, 0x8 the
 * view model and 0x10 a full refresh.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.viewpager2.widget.ViewPager2;

import app.bootstrap.BR;
import app.base.ValueHolder;
import app.binding.adapter.AimTextViewBindingsKt;
import com.renvolia.framework.mvvvm.view.AIMAspectRatioFrameLayout;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.view.HomeHeroVM;
import app.binding.text.TextBindingAdapters;
import app.binding.text.ViewExtensionsKt;
import app.binding.HeroSlidesBindings;

import java.util.List;

public class HomeHeroBinding3 extends HomeHeroBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts at -1 so every bit reads dirty until the constructor's invalidateAll replaces it with
     * 0x10; every read and write of it happens under synchronized(this).
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final AIMAspectRatioFrameLayout heroFrame;

    public HomeHeroBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of five views from root, and the private constructor below
        // picks them out by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    /**
     * Handles local slot 1, the description LiveData; bit 0x2 only reruns the text binding (mask
     * 0x1a). Returning true asks for a rebind, and any other fieldId is ignored.
     */
    private boolean onSubtitleChanged(androidx.lifecycle.LiveData<String> Subtitle, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    /**
     * Handles local slot 0, the hasDescription LiveData; bit 0x1 only reruns the container
     * visibility (mask 0x19).
     */
    private boolean onVisibleChanged(androidx.lifecycle.LiveData<Boolean> Visible, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // True from a setter or LiveData change until executeBindings has taken and cleared the
        // flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x10 lies in every mask checked in executeBindings, so
                // it alone forces a full rebind, and it is the only bit that reapplies the aspect
                // ratio.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number is the one passed to updateLiveDataRegistration in executeBindings: 0 is
        // hasDescription, 1 is the description text.
        switch (localFieldId) {
            case 0 :
                return onVisibleChanged((androidx.lifecycle.LiveData) object, fieldId);
            case 1 :
                return onSubtitleChanged((androidx.lifecycle.LiveData) object, fieldId);
        }
        return false;
    }

    /**
     * The owner is passed to bindHeroSlides, so a new owner re-runs only the slide binding (mask
     * 0x1c), not the text or style.
     */
    @Override
    public void setOwner(@Nullable androidx.lifecycle.LifecycleOwner LifecycleOwner) {
        this.owner = LifecycleOwner;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.lifecycleOwner);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any id other than lifecycleOwner or viewModel, so the caller can tell
        // the variable was not used here.
        boolean variableSet = true;
        if (BR.lifecycleOwner == variableId) {
            setOwner((androidx.lifecycle.LifecycleOwner) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((HomeHeroVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable HomeHeroVM ViewModel) {
        // Bit 0x8 lies in every view-model mask (0x19, 0x18, 0x1c, 0x1a), so a new view model
        // refreshes everything except the aspect ratio.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and zeroing the flags inside the lock means a change that arrives during this
        // pass sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Read once into locals so the whole pass works with the same owner and view model.
        androidx.lifecycle.LifecycleOwner lifecycleOwner = owner;
        HomeHeroVM heroVM = viewModel;
        int containerVisibility;
        Styles.Style style;
        String showDescriptionTextColor;
        boolean isDark;
        ValueHolder<List<Startup.Station.Feature.HeroSlide>> heroSlides;
        HomeHeroVM.Forwarder forwarder;
        String description;
        Float showDescriptionFontSize;
        if ((0x1fL & dirtyFlags) != 0L) {
            long visibleDirty = dirtyFlags & 0x19L;
            if (visibleDirty != 0L) {
                LiveData data;
                if (heroVM != null) {
                    data = heroVM.getHasDescription();
                } else {
                    data = null;
                }
                // Registering again on each relevant pass keeps slot 0 tied to whatever LiveData
                // the current view model returns, so its changes come back through onFieldChange.
                updateLiveDataRegistration(0, data);
                // safeUnbox turns a null LiveData or null value into false, so with no view model
                // the container ends up GONE (8); true gives VISIBLE (0).
                boolean visible = ViewDataBinding.safeUnbox(data != null ? (Boolean) data.getValue() : null);
                if (visibleDirty != 0L) {
                    dirtyFlags |= visible ? 64L : 32L;
                }
                if (!visible) {
                    containerVisibility = 8;
                } else {
                    containerVisibility = 0;
                }
            } else {
                containerVisibility = 0;
            }
            long styleDirty = dirtyFlags & 0x18L;
            if (styleDirty != 0L) {
                if (heroVM != null) {
                    style = heroVM.getStyle();
                } else {
                    style = null;
                }
                Styles.StyleType styleType;
                if (style != null) {
                    styleType = style.getType();
                    showDescriptionTextColor = style.getShowDescriptionTextColor();
                    showDescriptionFontSize = style.getShowDescriptionFontSize();
                } else {
                    styleType = null;
                    showDescriptionTextColor = null;
                    showDescriptionFontSize = null;
                }
                // Only the DARK type counts as dark; a null style or type is treated as light.
                isDark = styleType == Styles.StyleType.DARK;
                if (styleDirty != 0L) {
                    if (isDark) {
                        // These two bits stay in the local copy only: they decide below which
                        // background colour getter runs.
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
            } else {
                isDark = false;
                showDescriptionTextColor = null;
                style = null;
                showDescriptionFontSize = null;
            }
            // Slides and forwarder are re-read when the owner changes too, because all three go to
            // bindHeroSlides together.
            if ((dirtyFlags & 0x1cL) != 0L && heroVM != null) {
                heroSlides = heroVM.getHeroSlides();
                forwarder = heroVM.getForwarder();
            } else {
                heroSlides = null;
                forwarder = null;
            }
            if ((dirtyFlags & 0x1aL) != 0L) {
                LiveData data;
                if (heroVM != null) {
                    data = heroVM.getDescriptionText();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(1, data);
                if (data != null) {
                    description = (String) data.getValue();
                } else {
                    description = null;
                }
            } else {
                description = null;
            }
        } else {
            description = null;
            containerVisibility = 0;
            isDark = false;
            heroSlides = null;
            showDescriptionFontSize = null;
            forwarder = null;
            showDescriptionTextColor = null;
            style = null;
        }
        // Only one getter runs. For a DARK style 0x100 is set, so backgroundColor starts null and
        // the secondary colour is fetched, then copied over it. For any other style 0x80 is set
        // and the primary colour is used.
        String backgroundColor = (dirtyFlags & 0x80L) != 0L && style != null ? style.getPrimaryBackgroundColor() : null;
        String secondaryBackgroundColor = (0x100L & dirtyFlags) != 0L && style != null ? style.getSecondaryBackgroundColor() : null;
        long styleChanged = dirtyFlags & 0x18L;
        if (styleChanged != 0L) {
            if (isDark) {
                backgroundColor = secondaryBackgroundColor;
            }
        } else {
            // When the style did not change, the colour setters below are skipped, so this null is
            // never applied.
            backgroundColor = null;
        }
        if ((dirtyFlags & 0x19L) != 0L) {
            this.container.setVisibility(containerVisibility);
        }
        if (styleChanged != 0L) {
            ViewExtensionsKt.setBackgroundColorHex(this.container, backgroundColor);
            ViewExtensionsKt.setTextColorHex(this.titleView, showDescriptionTextColor);
            AimTextViewBindingsKt.setTextSize(this.titleView, showDescriptionFontSize);
        }
        if ((0x10L & dirtyFlags) != 0L) {
            // A fixed ratio; nothing observed changes it, so it is set only on a full refresh.
            this.heroFrame.setAspectRatio(1.6F);
        }
        if ((0x1cL & dirtyFlags) != 0L) {
            // Gets null slides and forwarder when there is no view model, because they are read
            // only from a non-null heroVM.
            HeroSlidesBindings.bindHeroSlides(this.pager, heroSlides, forwarder, lifecycleOwner);
        }
        if ((dirtyFlags & 0x1aL) != 0L) {
            // A missing view model or LiveData value sets null text.
            TextBindingAdapters.setText(this.titleView, description);
        }
    }

    private HomeHeroBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed LiveData slots. Array index 0 is the container, 2 the pager,
        // 3 the indicator layout and 4 the title view.
        super(bindingComponent, root, 2
            , (FrameLayout) bindings[3]
            , (LinearLayout) bindings[0]
            , (ViewPager2) bindings[2]
            , (AimTextView) bindings[4]
            );
        this.container.setTag(null);
        this.indicatorLayout.setTag(null);
        this.heroFrame = (AIMAspectRatioFrameLayout) bindings[1];
        this.heroFrame.setTag(null);
        this.pager.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // Schedules the first full bind; the views show no data until it runs.
        invalidateAll();
    }
}
