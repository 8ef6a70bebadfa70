// Stand-in for the Didomi consent SDK's purposes view model (see io/didomi/sdk/Didomi.java): the
// purposes and categories that its preferences list, the one selected, and the colour and texts of
// their rows.
package io.didomi.sdk.purpose;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import app.events.EventsRepository;

import io.didomi.sdk.ContextHelper;
import io.didomi.sdk.LanguagesHelper;
import io.didomi.sdk.Logger;
import io.didomi.sdk.Purpose;
import io.didomi.sdk.ResourcesHelper;
import io.didomi.sdk.VendorRepository;
import io.didomi.sdk.config.ConfigLoader;

import ui.style.ThemeDrawables;

public class i_2 extends ViewModel {

    private final List<Purpose> purposes;
    private final List<PurposeCategory> categories;
    private final int themeColor;
    private final String essentialText;
    private final ResourcesHelper resourcesHelper;
    private Purpose selectedPurpose;
    private PurposeCategory selectedCategory;

    public i_2(List<Purpose> purposes, List<PurposeCategory> categories, int themeColor, String essentialText,
               ResourcesHelper resourcesHelper) {
        this.purposes = purposes;
        this.categories = categories;
        this.themeColor = themeColor;
        this.essentialText = essentialText;
        this.resourcesHelper = resourcesHelper;
    }

    /** The configuration's purposes, in no category, with the theme's link colour. */
    public i_2(ConfigLoader configLoader, EventsRepository eventsRepository, VendorRepository vendorRepository,
               LanguagesHelper languagesHelper, io.didomi.sdk.j_2 consentViewModelFactory, ContextHelper contextHelper) {
        this(new ArrayList<>(configLoader.getMasterConfig().getPurposes()), new ArrayList<>(),
                ThemeDrawables.getHighlightColor(configLoader.getSdkConfig().getTheme()),
                languagesHelper.getTranslatedText("essential_purpose_label"), new ResourcesHelper());
    }

    /** The purpose with this id, or null. */
    public Purpose Q2(String id) {
        for (Purpose purpose : purposes) {
            if (purpose.getId().equals(id)) return purpose;
        }
        return null;
    }

    /** The category with this id, or null. */
    public PurposeCategory s2(String id) {
        for (PurposeCategory category : categories) {
            if (category.getId().equals(id)) return category;
        }
        return null;
    }

    /** Selects the purpose. */
    public void a4(Purpose purpose) {
        selectedPurpose = purpose;
    }

    /** Selects the category. */
    public void Y3(PurposeCategory category) {
        selectedCategory = category;
    }

    /** Tells that the purpose's details are opened. */
    public void o3(Purpose purpose) {
        Logger.i("Purpose details opened: " + (purpose != null ? purpose.getId() : null));
    }

    /** Tells that the category's details are opened. */
    public void n3(PurposeCategory category) {
        Logger.i("Category details opened: " + (category != null ? category.getId() : null));
    }

    /** The colour of the rows' buttons. */
    public int k3() {
        return themeColor;
    }

    public ResourcesHelper y2() {
        return resourcesHelper;
    }

    /** The text that an essential purpose shows in place of its switch. */
    public String K2() {
        return essentialText;
    }
}
