/*
 * Gives ActivityViewModelBinding the included toolbar-actions binding, which the base contains,
 * invalidates, refreshes and hands the lifecycle owner to. It also exposes that binding as a
 * public field.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.databinding.ToolbarCommonActionsBinding;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.activity.schedule.ScheduleActivityVM;

/**
 * Binds the activity_schedule layout to a ScheduleActivityVM, with the toolbar's actions included.
 */
public class ActivityScheduleBinding extends ActivityViewModelBinding<ScheduleActivityVM> {

    @NonNull
    public final ToolbarCommonActionsBinding toolbarActions;

    public ActivityScheduleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Builds the toolbar-actions binding on the toolbar_actions view and hands it to the
        // private constructor. No statement may come before super(), and one instance must reach
        // both super and the final field.
        this(bindingComponent, root, new ToolbarCommonActionsBinding(bindingComponent, root.findViewById(R.id.toolbar_actions)));
    }

    private ActivityScheduleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            @NonNull ToolbarCommonActionsBinding toolbarActions) {
        super(bindingComponent, root, toolbarActions);
        this.toolbarActions = toolbarActions;
    }
}
