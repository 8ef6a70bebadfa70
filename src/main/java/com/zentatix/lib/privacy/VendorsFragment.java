/*
 * Shows the vendor screen of the privacy center, with the same lifecycle as the category screen.
 * onCreate takes the shared controller from the host activity and registers this fragment on it.
 * onViewCreated finds the vendor RecyclerView, action button and root, binds the three footer
 * buttons, sends navigation to the purpose screen and then configures the buttons. Callers can set
 * a category filter and a vendor callback, which are stored here.
 */
package com.zentatix.lib.privacy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.context2.BaseFragment;
import app.context2.Ids;
import app.context2.Layouts;

public class VendorsFragment extends BaseFragment {
    /**
     * Set in onCreate; bindButtons and setupButtons read its config, so they must run after
     * onCreate.
     */
    private PrivacyController controller;

    private ConstraintLayout rootLayout;

    private RecyclerView vendorList;

    private Button acceptButton;

    /**
     * Only stored here by setCallback.
     */
    private iab.VendorCallback callback;

    private model.Category categoryFilter;

    private Button firstButton;
    private Button secondButton;
    private Button thirdButton;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vendorList = requireView().findViewById(Ids.vendorList);
        acceptButton = requireView().findViewById(Ids.actionButton);
        rootLayout = requireView().findViewById(Ids.rootLayout);

        // Must precede setupButtons, which checks the button fields this assigns.
        bindButtons();
        setNavigationListener(v -> ((TCPrivacyCenter)getActivity()).showPurposeScreen());

        setupButtons();
    }

    private void bindButtons()
    {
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
        // Unlike the category screen, the action button is always wired here, whatever the IAB or
        // vendor settings are.
        acceptButton.setOnClickListener(actionListener);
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


    /**
     * The category whose vendors are listed; null lists them all.
     */
    public void setCategoryFilter(model.Category categoryFilter) {
        this.categoryFilter = categoryFilter;
    }

    public void setCallback(iab.VendorCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires a TCPrivacyCenter host; the controller obtained is the one shared with the
        // other privacy fragments.
        controller = ((TCPrivacyCenter)getActivity()).getPrivacyState();
        configuration = controller.getConfig();
        controller.vendorsFragment = this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(Layouts.vendorsFragment, container, false);
    }

}
