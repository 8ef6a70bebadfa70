/*
 * Base for the video screen binding: it keeps the video player view as its one public final field
 * and the VideoFragmentVM in mVideoVm, which the subclass's setVideoFragmentVm fills.
 */
package app.databinding;

import android.view.View;

public abstract class VideoFragmentBinding extends androidx.databinding.ViewDataBinding {
    public final com.renvolia.framework.videoplayer.AIMVideoView videoView;
    // variables
    protected com.renvolia.templateapp.viewmodel.fragment.video.VideoFragmentVM mVideoVm;

    protected VideoFragmentBinding(Object bindingComponent, View root, int localFieldCount
        , com.renvolia.framework.videoplayer.AIMVideoView videoView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.videoView = videoView;
    }
    public abstract void setVideoFragmentVm(com.renvolia.templateapp.viewmodel.fragment.video.VideoFragmentVM VideoFragmentVm);
}
