/*
 * Mediates between the privacy fragments and the PrivacyConfig held by the BaseActivity singleton.
 * On its first getCategories call it builds the category items, marking each category and
 * subcategory checked when its stored "PRIVACY_CAT_<id>" value equals "1". Accepting or refusing
 * all consents writes those same keys with "1" or "0" and then saves. The text and list getters
 * pass straight through to the config model. Fragments register themselves on the package-visible
 * fields so the controller can reach them.
 */
package com.zentatix.lib.privacy;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;

import com.zentatix.lib.core.TCSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import app.context2.Attrs;

public class PrivacyController {
    PrivacyCenterFragment privacyCenterFragment;
    VendorsFragment vendorsFragment;
    CategoriesFragment categoriesFragment;

    private BaseActivity config;
    /**
     * Shared with BaseActivity; when IAB is enabled, the constructor calls init on it again,
     * reloading the vendor data.
     */
    private final PrivacyConfig repository;

    private List<items.ListItem> categories;

    private int accentIndex = 0;

    Context context;

    PrivacyController(Context context) {

        this.context = context;

        config = BaseActivity.getInstance();

        repository = config.getPrivacyConfig();

        if (config.iabEnabled) {
            repository.init();
        }

    }

    /**
     * Reads themeColor through obtainStyledAttributes; getColor's default of 0 is returned when no
     * color resolves.
     */
    int getThemeColor(Context context) {
        TypedValue typedValue = new TypedValue();
        TypedArray a = context.obtainStyledAttributes(typedValue.data, new int[] { Attrs.themeColor });
        int color = a.getColor(0, 0);
        a.recycle();

        return color;
    }

    private void resetCategories() {
        categories = new ArrayList<>();
        repository.getConfig().getCustomPurposes();
        throw null;
    }

    private void buildCategories() {
        categories = new ArrayList<>();
        // The accent index restarts from 0 on every rebuild.
        accentIndex = 0;

        resetPurposes();

        //apply main categories
        for (model.Category item : getConfig().getCategories()) {
            items.CategoryItem categoryItem = new items.CategoryItem(item, true);
            // Only a stored value of exactly "1" counts as checked; any other value leaves the
            // item unchecked.
            categoryItem.setChecked(TCSharedPreferences.retrieveInfoFromSharedPreferences("PRIVACY_CAT_" + categoryItem.getCategory().getId(), context).equals("1"));
            if (item.getSubCategories() != null && !item.getSubCategories().isEmpty()) {
                for (model.Category subCategory : item.getSubCategories()) {
                    // Links each subcategory to its top-level category on every build before
                    // wrapping it in an item.
                    subCategory.setParent(item);
                    items.CategoryItem subCategoryItem = new items.CategoryItem(subCategory, true);
                    subCategoryItem.setChecked(TCSharedPreferences.retrieveInfoFromSharedPreferences("PRIVACY_CAT_" + subCategory.getId(), context).equals("1"));
                    categoryItem.addSubItem(subCategoryItem);
                }
            }
            categories.add(categoryItem);
        }
    }

    private void resetPurposes() {
        getConfig().getSettings().getCategorySettings();
        throw null;
    }

    void save() {
        config.save();
    }

    String getTitleText() {
        return getConfig().getTexts().getTitle();
    }

    String getAcceptButtonText() {
        return getConfig().getTexts().getAcceptButton();
    }

    String getRefuseButtonText() {
        return getConfig().getTexts().getRefuseButton();
    }

    String getCustomizeButtonText() {
        return getConfig().getTexts().getCustomizeButton();
    }

    void acceptAllConsents() {
        saveAllConsents("1");
    }

    void refuseAllConsents() {
        saveAllConsents("0");
    }

    /**
     * Stores the value as "PRIVACY_CAT_<id>" for every category and subcategory, then saves.
     */
    private void saveAllConsents(String value) {
        for (model.Category item : getConfig().getCategories()) {
            TCSharedPreferences.saveInfoToSharedPreferences("PRIVACY_CAT_" + item.getId(), value, context);
            if (item.getSubCategories() != null) {
                for (model.Category subCategory : item.getSubCategories()) {
                    TCSharedPreferences.saveInfoToSharedPreferences("PRIVACY_CAT_" + subCategory.getId(), value, context);
                }
            }
        }
        // Saves once, after every key has been written.
        save();
    }

    void reset() {
        config.reset();
    }


    /**
     * Built once and then cached; later calls return the same list. IAB mode builds it from custom
     * purposes, otherwise from the configured categories.
     */
    List<items.ListItem> getCategories() {
        if (categories == null) {
            if (BaseActivity.getInstance().iabEnabled)
                resetCategories();
            else
                buildCategories();
        }
        return categories;
    }

    List<iab.Feature> getFeatures() {
        return repository.getFeatures();
    }

    model.PrivacyConfiguration getConfig() {
        return repository.getConfig();
    }

    List<iab.Purpose> getPurposes() {
        return repository.getPurposes();
    }

    List<iab.SpecialFeature> getSpecialFeatures() {
        return repository.getSpecialFeatures();
    }

    List<iab.SpecialPurpose> getSpecialPurposes() {
        return repository.getSpecialPurposes();
    }
}
