/*
 * Abstract binding base for a catch-up schedule row. The eight row views are fixed by the
 * constructor. The row's view model reaches the concrete binding either through setVm directly or
 * through the generic setVariable, which routes only the vm id to it.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AIMHorizontalProgressPanel;
import com.renvolia.framework.mvvvm.view.AIMPlayAndProgressButton;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.viewmodel.adapter.schedule.ScheduleCatchupListItemVM;

/**
 * Views and variable of the schedule_catchup_item_row layout that
 * {@link ScheduleCatchupListItemBindingImpl} binds: artwork, separator, row container, play button,
 * progress, texts and the row's view model.
 */
public abstract class ScheduleCatchupListItemBinding extends ViewDataBinding {
    public final ImageView episodeImage;
    public final FrameLayout separatorView;
    public final RelativeLayout catchupRoot;
    public final LinearLayout itemContainer;
    public final AIMPlayAndProgressButton playButton;
    public final AIMHorizontalProgressPanel progressPanel;
    public final AimTextView detailText;
    public final AimTextView titleText;
    // variables
    protected ScheduleCatchupListItemVM mVm;

    /**
     * Views are assigned by parameter position, so callers must pass them in exactly this order;
     * swapping two views of the same type, such as the two text views, would still compile but
     * bind the wrong view.
     */
    protected ScheduleCatchupListItemBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView episodeImage, FrameLayout separatorView, RelativeLayout catchupRoot,
            LinearLayout itemContainer, AIMPlayAndProgressButton playButton,
            AIMHorizontalProgressPanel progressPanel, AimTextView detailText, AimTextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.episodeImage = episodeImage;
        this.separatorView = separatorView;
        this.catchupRoot = catchupRoot;
        this.itemContainer = itemContainer;
        this.playButton = playButton;
        this.progressPanel = progressPanel;
        this.detailText = detailText;
        this.titleText = titleText;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.vm is accepted and the value is cast, so a wrong type throws ClassCastException.
        // Any other id returns false to report that the layout has no such variable.
        if (app.bootstrap.BR.vm == variableId) {
            setVm((ScheduleCatchupListItemVM) variable);
            return true;
        }
        return false;
    }

    public abstract void setVm(ScheduleCatchupListItemVM vm);
}
