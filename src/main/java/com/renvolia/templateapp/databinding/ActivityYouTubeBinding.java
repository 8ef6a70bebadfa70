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
import com.renvolia.templateapp.viewmodel.activity.youtube.YouTubeActivityVM;

/**
 * Binds the activity_you_tube layout to a YouTubeActivityVM, with the toolbar's actions included.
 */
public class ActivityYouTubeBinding extends ActivityViewModelBinding<YouTubeActivityVM> {

    @NonNull
    public final ToolbarCommonActionsBinding toolbarActions;

    public ActivityYouTubeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Builds the toolbar-actions binding and routes it through the private constructor.
        // Nothing may run before super(), and one instance must reach both super and the final
        // field.
        this(bindingComponent, root, new ToolbarCommonActionsBinding(bindingComponent, root.findViewById(R.id.toolbar_actions)));
    }

    private ActivityYouTubeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            @NonNull ToolbarCommonActionsBinding toolbarActions) {
        super(bindingComponent, root, toolbarActions);
        this.toolbarActions = toolbarActions;
    }
}
