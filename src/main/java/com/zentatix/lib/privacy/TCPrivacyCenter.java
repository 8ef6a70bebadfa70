/*
 * Hosts the privacy center and swaps its screens in one fragment container. On creation it builds
 * a PrivacyController that caches the screen fragments. In main-screen mode it shows the main
 * fragment or a start screen named in the intent extras. Otherwise it loads the configuration and
 * stored category consents, then opens the vendor or purpose screen. Fragments call back through
 * getPrivacyState and showPurposeScreen, and in main-screen mode back navigation returns from a
 * sub-screen to the main fragment.
 */
package com.zentatix.lib.privacy;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.zentatix.lib.core.TCLogger;
import com.zentatix.lib.core.TCSharedPreferences;

import java.util.HashMap;

import androidx.appcompat.app.AppCompatActivity;
import model.PrivacyConfiguration;
import resources.Anim;
import resources.Id;
import resources.Layout;

/**
 * Activity in charge of displaying PCM UI/UX
 */
public class TCPrivacyCenter extends AppCompatActivity {

    private BaseActivity settings;
    Context context;
    PrivacyConfiguration configuration;

    HashMap<Integer, Integer> categoryConsents;
    private PrivacyController privacyState;

    /**
     * Lazily creates the purpose fragment and caches it on the controller, so every call returns
     * the same instance and isAdded checks stay meaningful.
     */
    private CategoriesFragment getPurposeFragment() {
        if (privacyState.categoriesFragment == null) {
            privacyState.categoriesFragment = new CategoriesFragment();
        }
        return privacyState.categoriesFragment;
    }

    private VendorsFragment getVendorFragment() {
        if (privacyState.vendorsFragment == null) {
            privacyState.vendorsFragment = new VendorsFragment();
        }
        return privacyState.vendorsFragment;
    }

    /**
     * Lifecycle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        settings = BaseActivity.getInstance();
        privacyState = new PrivacyController(getApplicationContext());

        // A custom title passed in the intent replaces the action bar title only when it is
        // present.
        String title = getIntent().getStringExtra("TC_Custom_Title");
        if (title != null) {
            getSupportActionBar().setTitle(title);
        }

        setContentView(Layout.privacyCenterActivity);


        settings.onPrivacyCenterCreated();

        if (settings.useMainScreen) {
            showStartScreen();
        } else {
            initScreen();
        }
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
    }


    /**
     * Manages Back press behavior of the PCM
     */
    @Override
    public void onBackPressed() {

        // While this flag is set, back presses are swallowed entirely.
        if (BaseActivity.getInstance().backNavigationBlocked) {
            return;
        }

        if (settings.useMainScreen) {
            handleBackNavigation();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * The context and the consent map are set before loadConfiguration, because restoreConsents
     * reads preferences through the context and fills the map.
     */
    private void initScreen() {
        context = getApplicationContext();
        categoryConsents = new HashMap<>();
        loadConfiguration();

        if (configuration == null) {
            TCLogger.getInstance().logMessage("Error loading PCM configuration", 6);
        } else {
            Bundle extras = getIntent().getExtras();
            settings.onStartScreenRequested();
            // The vendor screen opens only when the extra requests it and the configuration has
            // vendors. Any other value falls back to the purpose screen.
            if (extras != null && extras.getString("kTCPC_START_SCREEN") != null && extras.getString("kTCPC_START_SCREEN").equals("startWithVendorScreen") && configuration.getVendors() != null) {
                showVendorScreen();
            } else {
                showPurposeScreen();
            }
        }
    }

    private void handleBackNavigation() {
        // Back returns to the main screen only when a sub-screen fragment reports isVisible() and a main
        // fragment exists. Otherwise the default behaviour applies.
        if ((getPurposeFragment().isVisible() || getVendorFragment().isVisible()) && privacyState.privacyCenterFragment != null) {
            showMainFragment(true);
        } else {
            super.onBackPressed();
        }
    }

    private void showStartScreen() {
        Bundle extras = getIntent().getExtras();
        // In main-screen mode the requested start screen replaces the main fragment.
        if (extras != null && extras.getString("kTCPC_START_SCREEN") != null) {

            String startScreenType = extras.getString("kTCPC_START_SCREEN");
            settings.onStartScreenRequested();
            // A value matching neither case shows nothing.
            switch (startScreenType) {
                case "startWithPurposeScreen":
                    showPurposeScreen();
                    break;
                case "startWithVendorScreen":
                    showVendorScreen();
                    break;
            }
        } else {
            // The main fragment is created only on this branch, so it stays null when a start
            // screen was requested. This disables the return-to-main path in handleBackNavigation.
            privacyState.privacyCenterFragment = new PrivacyCenterFragment();
            showMainFragment(false);
        }
    }

    private void showMainFragment(boolean hideAnimation) {
        // The true case uses the back animations, as when returning from a sub-screen.
        if (hideAnimation) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(Anim.backEnter, Anim.backExit, Anim.forwardEnter, Anim.forwardExit)
                    .replace(Id.fragmentContainer, privacyState.privacyCenterFragment)
                    .commit();
        } else {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(Id.fragmentContainer, privacyState.privacyCenterFragment)
                    .commit();
        }
    }

    /**
     * Helper to load the CMP configuration
     */
    void loadConfiguration() {
        // Requires context and categoryConsents to be set already, which initScreen does.
        configuration = privacyState.getConfig();
        restoreConsents();
    }

    public PrivacyController getPrivacyState() {
        return privacyState;
    }

    /**
     * Loads the purpose fragment into the window
     */
    public void showPurposeScreen() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        CategoriesFragment fragment = getPurposeFragment();
        // If isAdded() is true, no transaction is made.
        if (fragment.isAdded()) {
            return;
        }

        // Forward animations are used only when leaving an existing main fragment whose isVisible() is
        // true.
        if (privacyState.privacyCenterFragment != null && privacyState.privacyCenterFragment.isVisible()) {
            fragmentManager.beginTransaction()
                    .setCustomAnimations(Anim.forwardEnter, Anim.forwardExit, Anim.backEnter, Anim.backExit)
                    .replace(Id.fragmentContainer, fragment)
                    .commit();
        } else {
            fragmentManager.beginTransaction()
                    .replace(Id.fragmentContainer, fragment)
                    .commit();
        }
    }


    /**
     * Loads the vendor fragment into the window
     */
    public void showVendorScreen() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        VendorsFragment vendorFragment = getVendorFragment();
        // The filter is cleared before the isAdded check, so even a repeated request on a visible
        // vendor screen resets it.
        vendorFragment.setCategoryFilter(null);

        if (vendorFragment.isAdded()) {
            return;
        }

        settings.onVendorScreenShown();
        if (privacyState.privacyCenterFragment != null && privacyState.privacyCenterFragment.isVisible()) {
            fragmentManager
                    .beginTransaction()
                    .setCustomAnimations(Anim.forwardEnter, Anim.forwardExit, Anim.backEnter, Anim.backExit)
                    .replace(Id.fragmentContainer, vendorFragment)
                    .commit();
        } else {
            fragmentManager
                    .beginTransaction()
                    .replace(Id.fragmentContainer, vendorFragment)
                    .commit();
        }
    }

    /**
     * Gets consents from shared preferences and sets them in categoryConsents
     */
    void restoreConsents() {
        // Stored consents are read only when the PRIVACY_CONSENT entry is non-empty.
        String sharePrefAppVersion = TCSharedPreferences.retrieveInfoFromSharedPreferences("PRIVACY_CONSENT", context);
        if (!sharePrefAppVersion.equals("")) {
            for (String key : BaseActivity.getConsentKeys(context)) {
                String value = TCSharedPreferences.retrieveInfoFromSharedPreferences(key, context);
                if (!value.equals("")) {
                    // Each non-empty value must parse as an integer, even for keys that are
                    // skipped, or Integer.valueOf throws NumberFormatException.
                    int intValue = Integer.valueOf(value);
                    if (key.startsWith("PRIVACY_CAT_")) {
                        // The category id is the key's numeric suffix. For example, key
                        // PRIVACY_CAT_3 with value "1" stores 3 mapped to 1.
                        int categoryId = Integer.valueOf(key.replace("PRIVACY_CAT_", ""));
                        categoryConsents.put(categoryId, intValue);
                    }
                }
            }
        }
    }


}
