/*
 * Gives ActivityViewModelBinding the included toolbar-actions binding, which the base then
 * contains, invalidates, refreshes and hands the lifecycle owner to. It also exposes that binding
 * as a public field.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.databinding.ToolbarCommonActionsBinding;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.activity.alarmsettings.AlarmSettingsActivityVM;

/**
 * Binds the activity_alarm_settings layout to a AlarmSettingsActivityVM, with the toolbar's actions included.
 */
public class ActivityAlarmSettingsBinding extends ActivityViewModelBinding<AlarmSettingsActivityVM> {

    @NonNull
    public final ToolbarCommonActionsBinding toolbarActions;

    public ActivityAlarmSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Builds the toolbar-actions binding on the toolbar_actions view and passes it through the
        // private constructor. Java allows no statement before super(), and the same instance must
        // reach both super and the final field.
        this(bindingComponent, root, new ToolbarCommonActionsBinding(bindingComponent, root.findViewById(R.id.toolbar_actions)));
    }

    private ActivityAlarmSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            @NonNull ToolbarCommonActionsBinding toolbarActions) {
        super(bindingComponent, root, toolbarActions);
        this.toolbarActions = toolbarActions;
    }
}
