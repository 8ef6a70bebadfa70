/*
 * Holds fifteen views of an on-demand row, handed in by a subclass in constructor order, plus the
 * row's view model. setVariable routes the generic id BR.vm to the abstract setVm, which a
 * subclass implements to store mVm and schedule a rebind; getVm reads that field back. This class
 * binds no data itself.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.bootstrap.BR;

import com.renvolia.framework.mvvvm.view.AIMHorizontalProgressPanel;
import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.framework.mvvvm.view.AIMPlayAndProgressButton;
import com.renvolia.framework.mvvvm.view.AIMVerticalProgressPanel;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.viewmodel.adapter.od.ODListItemVM;

/**
 * The views and the vm variable of an on-demand list row (on_demand_item_theme_one).
 */
public abstract class BaseOdListItemBinding extends ViewDataBinding {

    @NonNull
    public final AIMPlayAndProgressButton mPlayButton;
    @NonNull
    public final ImageButton mButton;
    @NonNull
    public final AIMImageView mThumbnailImage;
    @NonNull
    public final AIMImageView mProgressIcon;
    @NonNull
    public final AIMImageView mStopIcon;
    @NonNull
    public final ImageView mIcon;
    @NonNull
    public final FrameLayout mSeparator;
    @NonNull
    public final RelativeLayout mContainer;
    @NonNull
    public final RelativeLayout mPanel;
    @NonNull
    public final FrameLayout mButtonFrame;
    @NonNull
    public final RelativeLayout mLayout;
    @NonNull
    public final AIMVerticalProgressPanel mVerticalProgress;
    @NonNull
    public final AIMHorizontalProgressPanel mHorizontalProgress;
    @NonNull
    public final AimTextView mDetailText;
    @NonNull
    public final AimTextView mTitleText;
    /**
     * Written only by a subclass's setVm; getVm exposes it.
     */
    @Nullable
    protected ODListItemVM mVm;

    /**
     * Parameters map one to one, in order, onto the final fields. A subclass that passes views out
     * of order swaps them without any error when the types match: thumbnailImage, progressIcon and
     * stopIcon are all AIMImageView; container, panel and layout are all RelativeLayout;
     * detailText and titleText are both AimTextView.
     */
    protected BaseOdListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, int localFieldCount,
            AIMPlayAndProgressButton playButton, ImageButton button, AIMImageView thumbnailImage,
            AIMImageView progressIcon, AIMImageView stopIcon, ImageView icon, FrameLayout separator,
            RelativeLayout container, RelativeLayout panel, FrameLayout buttonFrame, RelativeLayout layout,
            AIMVerticalProgressPanel verticalProgress, AIMHorizontalProgressPanel horizontalProgress,
            AimTextView detailText, AimTextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.mPlayButton = playButton;
        this.mButton = button;
        this.mThumbnailImage = thumbnailImage;
        this.mProgressIcon = progressIcon;
        this.mStopIcon = stopIcon;
        this.mIcon = icon;
        this.mSeparator = separator;
        this.mContainer = container;
        this.mPanel = panel;
        this.mButtonFrame = buttonFrame;
        this.mLayout = layout;
        this.mVerticalProgress = verticalProgress;
        this.mHorizontalProgress = horizontalProgress;
        this.mDetailText = detailText;
        this.mTitleText = titleText;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // BR.vm is the only id accepted; any other id returns false, so the caller knows the
        // variable is not part of this layout.
        if (BR.vm == variableId) {
            // A null vm passes the cast and reaches setVm as null; a value of another type throws
            // ClassCastException.
            setVm((ODListItemVM) variable);
            return true;
        }
        return false;
    }

    public abstract void setVm(@Nullable ODListItemVM vm);

    /**
     * Returns the stored field, or null before a subclass's setter has run.
     */
    @Nullable
    public ODListItemVM getVm() {
        return mVm;
    }
}
