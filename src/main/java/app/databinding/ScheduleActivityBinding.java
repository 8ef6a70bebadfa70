/*
 * Binds the schedule screen's app bar, toolbar and content frame to a ScheduleActivityVM, with the
 * concrete subclass providing setViewModel. The constructor passes the first three arguments to
 * ViewDataBinding and stores each view once.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AIMAppBarLayout;
import com.renvolia.framework.mvvvm.view.AIMToolbar;
import com.renvolia.templateapp.viewmodel.activity.schedule.ScheduleActivityVM;

public abstract class ScheduleActivityBinding extends ViewDataBinding {
    public final AIMAppBarLayout appBar;
    public final FrameLayout contentFrame;
    public final AIMToolbar toolbar;
    /**
     * A binding object of type PlayBarBinding rather than a view, kept so callers can reach it
     * alongside the toolbar.
     */
    public final PlayBarBinding toolbarBinding;
    protected ScheduleActivityVM mViewModel;

    protected ScheduleActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, AIMAppBarLayout appBar,
            FrameLayout contentFrame, AIMToolbar toolbar, PlayBarBinding toolbarBinding) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.contentFrame = contentFrame;
        this.toolbar = toolbar;
        this.toolbarBinding = toolbarBinding;
    }

    public abstract void setViewModel(ScheduleActivityVM viewModel);
}
