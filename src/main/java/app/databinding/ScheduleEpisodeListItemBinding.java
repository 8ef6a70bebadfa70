/*
 * Gives callers the views of a schedule episode row as final fields and links the row to a
 * ScheduleEpisodeListItemVM. The concrete subclass implements setViewModel, and getViewModel
 * simply returns the protected field, which this class never sets itself. Construction forwards
 * the binding arguments to ViewDataBinding first, then stores each view it keeps.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AIMHorizontalProgressPanel;
import com.renvolia.framework.mvvvm.view.AIMImageButton;
import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.viewmodel.adapter.schedule.ScheduleEpisodeListItemVM;

public abstract class ScheduleEpisodeListItemBinding extends ViewDataBinding {
    public final AIMImageButton actionButton;
    public final AIMImageView thumbnail;
    public final FrameLayout thumbnailFrame;
    public final LinearLayout infoRow;
    public final AIMHorizontalProgressPanel progressPanel;
    public final AimTextView titleText;
    public final AimTextView subtitleText;
    public final AimTextView descriptionText;
    protected ScheduleEpisodeListItemVM mViewModel;

    /**
     * The parameter rightIcon is the view stored as actionButton. Callers must still pass the
     * RelativeLayout in the fourth view slot so that the LinearLayout after it lines up with
     * infoRow.
     */
    protected ScheduleEpisodeListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AIMImageButton rightIcon, AIMImageView thumbnail, FrameLayout thumbnailFrame, RelativeLayout mainRowRl,
            LinearLayout infoRow, AIMHorizontalProgressPanel progressPanel, AimTextView titleText,
            AimTextView subtitleText, AimTextView descriptionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = rightIcon;
        this.thumbnail = thumbnail;
        this.thumbnailFrame = thumbnailFrame;
        this.infoRow = infoRow;
        this.progressPanel = progressPanel;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.descriptionText = descriptionText;
    }

    public abstract void setViewModel(ScheduleEpisodeListItemVM viewModel);

    /**
     * Returns null until a subclass assigns mViewModel.
     */
    public ScheduleEpisodeListItemVM getViewModel() {
        return mViewModel;
    }
}
