/*
 * Plays the fragment's video by handing the video view, the view model's state and the view model
 * itself to bindView. The call is made when a VideoFragmentVM is set or everything is invalidated.
 * The video view and the field mVideoVm live in VideoFragmentBinding, and this class adds the
 * dirty flags, the variable setter and the single binding step. No LiveData slot is reserved, so a
 * change inside the view model never starts a pass by itself.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.bootstrap.BR;
import app.player4.VideoPlayerExtensionsKt;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.fragment.video.VideoFragmentVM;

/**
 * Binds the fragment_video layout: the video view plays with the view model's player config and
 * reports to the view model.
 */
public class FragmentVideoBinding extends VideoFragmentBinding {

    // 0x1: videoFragmentVm, 0x2: invalidate all
    private long mDirtyFlags = -1L;

    public FragmentVideoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The video view is found by id and handed to the superclass, together with zero observed
        // slots.
        super(bindingComponent, root, 0, root.findViewById(R.id.video_view));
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
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout's variable id is viewModel, but it is routed to setVideoFragmentVm; any other
        // id is refused with false.
        if (BR.viewModel == variableId) {
            setVideoFragmentVm((VideoFragmentVM) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setVideoFragmentVm(@Nullable VideoFragmentVM videoFragmentVm) {
        this.mVideoVm = videoFragmentVm;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding's viewModel property learn of the new view model; the view
        // waits for the requested rebind.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public VideoFragmentVM getVideoFragmentVm() {
        return mVideoVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // With no slots registered, there is never a field change to accept.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VideoFragmentVM vm = mVideoVm;
        // Runs only when a bit is set and a view model exists; otherwise the video view is left as
        // it was.
        if ((dirtyFlags & 0x3L) != 0 && vm != null) {
            VideoPlayerExtensionsKt.bindView(videoView, vm.getState(), vm);
        }
    }
}
