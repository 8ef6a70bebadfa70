/*
 * Shows the consent category screen of the privacy center, using the PrivacyController that the
 * hosting TCPrivacyCenter activity provides. onCreate must run first. It fetches the controller,
 * registers this fragment on it and creates the empty switch row list that onResume walks. After
 * onCreateView inflates the layout, onViewCreated finds the container, action button and root. It
 * then loads the category items through the controller, sends navigation to the vendor screen, and
 * binds the three footer buttons before configuring them.
 */
package com.zentatix.lib.privacy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;

import app.context2.BaseFragment;
import app.context2.Ids;
import app.context2.Layouts;

public class CategoriesFragment extends BaseFragment {
    /**
     * Set in onCreate from the host activity; every view method below reads it, so none of them
     * may run before onCreate.
     */
    private PrivacyController controller;

    private ConstraintLayout rootLayout;

    private Button settingsButton;

    private LinearLayout container;

    /**
     * Rows whose switches are resynced from their category's checked state on each resume.
     */
    private List<CategorySwitchLayout> switchRows;

    private List<items.ListItem> categoryList;

    private Button firstButton;
    private Button secondButton;
    private Button thirdButton;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        container = requireView().findViewById(Ids.categoryContainer);
        // The controller builds this list lazily on its first call, so this is where the category
        // items are first created from stored consent values.
        categoryList = controller.getCategories();
        settingsButton = requireView().findViewById(Ids.actionButton);
        rootLayout = requireView().findViewById(Ids.rootLayout);

        // Tapping navigation casts the host to TCPrivacyCenter, so the fragment must be hosted by
        // that activity.
        setNavigationListener(v -> ((TCPrivacyCenter)getActivity()).showVendorScreen());
        // Binding must come before setupButtons, which checks the three button fields assigned in
        // bindButtons.
        bindButtons();
        setupButtons();
    }

    private void bindButtons()
    {
        // Looked up into locals first; each field is assigned below together with making that
        // button visible.
        Button firstButton = requireView().findViewById(Ids.firstButton);
        Button secondButton = requireView().findViewById(Ids.secondButton);
        Button thirdButton = requireView().findViewById(Ids.thirdButton);

        controller.getConfig().getButtons();

        this.firstButton = firstButton;
        firstButton.setVisibility(View.VISIBLE);
        this.secondButton = secondButton;
        secondButton.setVisibility(View.VISIBLE);
        this.thirdButton = thirdButton;
        thirdButton.setVisibility(View.VISIBLE);
    }

    private void setupButtons()
    {
        controller.getConfig().getCustomPurposes();
        // The settings button is shown only when IAB is enabled or at least one vendor is
        // configured. Otherwise it is hidden. configuration is assigned in onCreate.
        if(BaseActivity.getInstance().iabEnabled || (configuration.getVendors() != null && !configuration.getVendors().isEmpty()))
            settingsButton.setOnClickListener(actionListener);
        else
            settingsButton.setVisibility(View.GONE);
        controller.getConfig().getSettings().getButtonSettings();

        if (thirdButton != null) {
            throw null;
        }
        if (secondButton != null) {
            throw null;
        }
        if (firstButton != null) {
            throw null;
        }
        throw null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resyncs every switch each time the screen returns, so consent state changed while the
        // fragment was paused is shown.
        refreshSwitches();
    }
    /**
     * switchRows is created in onCreate and starts empty, so this does nothing until rows are added.
     */
    void refreshSwitches() {
        for (CategorySwitchLayout switchRow : switchRows) {
            switchRow.updateSwitch();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is shared with the other fragments; registering this fragment on it lets
        // the controller reach back to this screen.
        controller = ((TCPrivacyCenter)getActivity()).getPrivacyState();
        configuration = controller.getConfig();
        controller.categoriesFragment = this;
        switchRows = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(Layouts.categoriesFragment, container, false);
    }
}
