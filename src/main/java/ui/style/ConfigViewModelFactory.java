package ui.style;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import io.didomi.sdk.j_2;
import io.didomi.sdk.m_2;
import io.didomi.sdk.p2_2;
import io.didomi.sdk.purpose.i_2;
import io.didomi.sdk.y_2;

import io.didomi.sdk.config.b_2;

import consent.ConsentActivityViewModel;
import consent.ConsentViewModel;
import helpers.ActivityHelper;
import preferences.PreferencesRepository;
import app.consent.vendors.VendorDetailViewModel;
import app.consent.vendors.VendorDisclosureFormatter;
import app.consent.vendors.VendorDisclosuresViewModel;
import app.consent.vendors.VendorListViewModel;

/**
 * Factory creating the config-backed view models with their constructor arguments.
 */

public class ConfigViewModelFactory<ModelType extends ViewModel> extends ViewModelProvider.NewInstanceFactory {

    /**
     * The class that forFragment and forActivity request. create itself dispatches on its own
     * argument instead.
     */
    private final Class<ModelType> modelClass;
    /**
     * Positional arguments. Each for* method must pass them in the order and types its branch in
     * create casts them to, or create throws ClassCastException or ArrayIndexOutOfBoundsException.
     */
    private final Object[] constructorArgs;

    /**
     * Private, so instances come only from the for* methods, which pair each model class with its
     * argument list. The varargs array is stored as passed.
     */
    private ConfigViewModelFactory(Class<ModelType> modelClass, Object... args) {
        this.modelClass = modelClass;
        this.constructorArgs = args;
    }

    /**
     * Factory method for the consent model
     */
    public static ConfigViewModelFactory<ConsentViewModel> forConsentModel(
            b_2 configLoader,
            PreferencesRepository preferencesRepository,
            y_2 legalsConfig) {
        // Order is loader, preferences, formatter, matching indices 0 to 2 in the ConsentViewModel
        // branch of create.
        return new ConfigViewModelFactory<>(ConsentViewModel.class,
                configLoader,
                preferencesRepository,
                legalsConfig);
    }

    /**
     * Factory method for Purpose Model
     */
    public static ConfigViewModelFactory<io.didomi.sdk.purpose.a_2> forPurposeModel(
            b_2 configLoader,
            PreferencesRepository preferencesRepository,
            y_2 legalsConfig
    ) {
        return new ConfigViewModelFactory<>(io.didomi.sdk.purpose.a_2.class,
                configLoader,
                preferencesRepository,
                legalsConfig);
    }

    /**
     * Factory method for the vendor disclosures model
     */
    public static ConfigViewModelFactory<VendorDisclosuresViewModel> forVendorDisclosuresModel(
            b_2 configLoader,
            p2_2 vendorRepository,
            y_2 legalsDisplayFormatter
    ) {
        return new ConfigViewModelFactory<>(VendorDisclosuresViewModel.class,
                configLoader,
                vendorRepository,
                legalsDisplayFormatter);
    }

    /**
     * Factory method for the purpose list model
     */
    public static ConfigViewModelFactory<i_2> forPurposeListModel(
            b_2 configLoader,
            PreferencesRepository preferencesRepository,
            p2_2 vendorRepository,
            y_2 legalsDisplayFormatter,
            j_2 consentViewModelFactory,
            m_2 contextHelper
    ) {
        // Six arguments, read by index 0 to 5 in the i_2 branch of create.
        return new ConfigViewModelFactory<>(i_2.class,
                configLoader,
                preferencesRepository,
                vendorRepository,
                legalsDisplayFormatter,
                consentViewModelFactory,
                contextHelper);
    }


    /**
     * Factory method for the consent model that needs an activity helper
     */
    public static ConfigViewModelFactory<ConsentActivityViewModel> forConsentActivityModel(
            b_2 configLoader,
            PreferencesRepository preferencesRepository,
            y_2 legalsDisplayFormatter,
            ActivityHelper activityHelper
    ) {
        return new ConfigViewModelFactory<>(ConsentActivityViewModel.class,
                configLoader,
                preferencesRepository,
                legalsDisplayFormatter,
                activityHelper);
    }

    /**
     * Factory method for the purpose detail model
     */
    public static ConfigViewModelFactory<io.didomi.sdk.purpose.j_2> forPurposeDetailModel(
            b_2 configLoader,
            PreferencesRepository preferencesRepository,
            y_2 legalsDisplayFormatter
    ) {
        return new ConfigViewModelFactory<>(io.didomi.sdk.purpose.j_2.class,
                configLoader,
                preferencesRepository,
                legalsDisplayFormatter);
    }

    /**
     * Factory method for the vendor disclosure formatter model
     */
    public static ConfigViewModelFactory<VendorDisclosureFormatter> forVendorDisclosureFormatterModel(
            b_2 configLoader,
            p2_2 vendorRepository,
            y_2 legalsDisplayFormatter
    ) {
        return new ConfigViewModelFactory<>(VendorDisclosureFormatter.class,
                configLoader,
                vendorRepository,
                legalsDisplayFormatter);

    }

    /**
     * Factory method for the purpose settings model
     */
    public static ConfigViewModelFactory<io.didomi.sdk.purpose.m_2> forPurposeSettingsModel(
            b_2 configLoader,
            PreferencesRepository preferencesRepository,
            p2_2 vendorRepository,
            y_2 legalsDisplayFormatter,
            j_2 consentViewModelFactory,
            m_2 contextHelper
    ) {
        return new ConfigViewModelFactory<>(io.didomi.sdk.purpose.m_2.class,
                configLoader,
                preferencesRepository,
                vendorRepository,
                legalsDisplayFormatter,
                consentViewModelFactory,
                contextHelper);
    }

    /**
     * Factory method for the vendor detail model
     */
    public static ConfigViewModelFactory<VendorDetailViewModel> forVendorDetailModel(
            b_2 configLoader,
            PreferencesRepository preferencesRepository,
            p2_2 vendorRepository,
            y_2 legalsDisplayFormatter,
            j_2 consentViewModelFactory,
            m_2 contextHelper
    ) {
        return new ConfigViewModelFactory<>(VendorDetailViewModel.class,
                configLoader,
                preferencesRepository,
                vendorRepository,
                legalsDisplayFormatter,
                consentViewModelFactory,
                contextHelper);
    }

    /**
     * Factory method for the vendor list model
     */
    public static ConfigViewModelFactory<VendorListViewModel> forVendorListModel(
            b_2 configLoader,
            PreferencesRepository preferencesRepository,
            p2_2 vendorRepository,
            y_2 legalsDisplayFormatter
    ) {
        return new ConfigViewModelFactory<>(VendorListViewModel.class,
                configLoader,
                preferencesRepository,
                vendorRepository,
                legalsDisplayFormatter);

    }


    /**
     * Casts are unchecked, so a factory built for one model but asked for another reads the wrong
     * arguments.
     */
    @SuppressWarnings({"unchecked", "ConstantConditions"})
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Classes are compared by identity, so a subclass of a listed model does not match and
        // falls through to super.create.
        if (modelClass == ConsentViewModel.class) {
            return (T) new ConsentViewModel(
                    (b_2) constructorArgs[0],
                    (PreferencesRepository) constructorArgs[1],
                    (y_2) constructorArgs[2]
            );

        }
        if (modelClass == ConsentActivityViewModel.class) {
            return (T) new ConsentActivityViewModel(
                    (b_2) constructorArgs[0],
                    (PreferencesRepository) constructorArgs[1],
                    (y_2) constructorArgs[2],
                    (ActivityHelper) constructorArgs[3]
            );

        }
        if (modelClass == i_2.class) {
            return (T) new i_2(
                    (b_2) constructorArgs[0],
                    (PreferencesRepository) constructorArgs[1],
                    (p2_2) constructorArgs[2],
                    (y_2) constructorArgs[3],
                    (j_2) constructorArgs[4],
                    (m_2) constructorArgs[5]
            );

        }
        if (modelClass == io.didomi.sdk.purpose.a_2.class) {
            return (T) new io.didomi.sdk.purpose.a_2(
                    (b_2) constructorArgs[0],
                    (PreferencesRepository) constructorArgs[1],
                    (y_2) constructorArgs[2]
            );

        }
        if (modelClass == io.didomi.sdk.purpose.j_2.class) {
            return (T) new io.didomi.sdk.purpose.j_2(
                    (b_2) constructorArgs[0],
                    (PreferencesRepository) constructorArgs[1],
                    (y_2) constructorArgs[2]
            );

        }
        if (modelClass == io.didomi.sdk.purpose.m_2.class) {
            return (T) new io.didomi.sdk.purpose.m_2(
                    (b_2) constructorArgs[0],
                    (PreferencesRepository) constructorArgs[1],
                    (p2_2) constructorArgs[2],
                    (y_2) constructorArgs[3],
                    (j_2) constructorArgs[4],
                    (m_2) constructorArgs[5]
            );

        }
        if (modelClass == VendorListViewModel.class) {
            return (T) new VendorListViewModel(
                    (b_2) constructorArgs[0],
                    (PreferencesRepository) constructorArgs[1],
                    (p2_2) constructorArgs[2],
                    (y_2) constructorArgs[3]
            );

        }
        if (modelClass == VendorDisclosuresViewModel.class) {
            return (T) new VendorDisclosuresViewModel(
                    (b_2) constructorArgs[0],
                    (p2_2) constructorArgs[1],
                    (y_2) constructorArgs[2]
            );

        }
        if (modelClass == VendorDisclosureFormatter.class) {
            return (T) new VendorDisclosureFormatter(
                    (b_2) constructorArgs[0],
                    (p2_2) constructorArgs[1],
                    (y_2) constructorArgs[2]
            );

        }
        if (modelClass == VendorDetailViewModel.class) {
            return (T) new VendorDetailViewModel(
                    (b_2) constructorArgs[0],
                    (PreferencesRepository) constructorArgs[1],
                    (p2_2) constructorArgs[2],
                    (y_2) constructorArgs[3]
            );

        }

        // NewInstanceFactory builds the class through its public no-argument constructor and
        // throws if there is none.
        return super.create(modelClass);
    }

    /**
     * Scoped to the fragment. If its store already holds this model class, that instance is
     * returned and this factory's arguments go unused.
     */
    public ModelType forFragment(Fragment fragment) {
        ViewModelProvider viewModelProvider = ViewModelProviders.of(fragment, this);
        return viewModelProvider.get(modelClass);
    }

    /**
     * Same as forFragment but scoped to the activity, so fragments asking through their activity
     * get one shared instance.
     */
    public ModelType forActivity(FragmentActivity activity) {
        ViewModelProvider viewModelProvider = ViewModelProviders.of(activity, this);
        return viewModelProvider.get(modelClass);
    }

}
