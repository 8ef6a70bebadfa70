/*
 * Creates the consent, purpose and vendor view models for Android's ViewModelProvider, which needs
 * a factory here because these models take constructor arguments. Each static for* method records
 * one target class and its arguments in a fixed order. forFragment or forActivity then asks a
 * provider scoped to that owner for the class, and the provider calls create only when it has no
 * cached instance. create chooses a constructor by comparing the requested class, then casts the
 * stored arguments by position. The order used in each for* method and in create must therefore
 * stay the same.
 */
package ui.style;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import io.didomi.sdk.j_2;
import io.didomi.sdk.ContextHelper;
import io.didomi.sdk.VendorRepository;
import io.didomi.sdk.purpose.i_2;
import io.didomi.sdk.LanguagesHelper;

import io.didomi.sdk.config.ConfigLoader;

import consent.ConsentActivityViewModel;
import consent.ConsentViewModel;
import helpers.ActivityHelper;
import app.events.EventsRepository;
import app.consent.vendors.VendorDetailViewModel;
import app.consent.vendors.VendorDisclosureFormatter;
import app.consent.vendors.VendorDisclosuresViewModel;
import app.consent.vendors.VendorListViewModel;

/**
 * Factory creating the config-backed view models with their constructor arguments.
 */

public class ConfigViewModelFactory<ModelType extends ViewModel> extends ViewModelProvider.NewInstanceFactory {

    /**
     * This is the class handed to ViewModelProvider.get by forFragment and forActivity. create
     * never reads it and dispatches on its own parameter instead.
     */
    private final Class<ModelType> modelClass;
    /**
     * Holds the arguments in the exact order that the matching branch of create casts them. For
     * example, forConsentModel(cl, er, lh) stores [cl, er, lh], which are read back as indices 0,
     * 1 and 2.
     */
    private final Object[] constructorArgs;

    /**
     * The constructor is private so that each instance comes from a for* method, which pairs a
     * class with an argument list of the right length and order.
     */
    private ConfigViewModelFactory(Class<ModelType> modelClass, Object... args) {
        this.modelClass = modelClass;
        this.constructorArgs = args;
    }

    /**
     * Factory method for the consent model
     */
    public static ConfigViewModelFactory<ConsentViewModel> forConsentModel(
            ConfigLoader configLoader,
            EventsRepository preferencesRepository,
            LanguagesHelper legalsConfig) {
        return new ConfigViewModelFactory<>(ConsentViewModel.class,
                configLoader,
                preferencesRepository,
                legalsConfig);
    }

    /**
     * Factory method for Purpose Model
     */
    public static ConfigViewModelFactory<io.didomi.sdk.purpose.a_2> forPurposeModel(
            ConfigLoader configLoader,
            EventsRepository preferencesRepository,
            LanguagesHelper legalsConfig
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
            ConfigLoader configLoader,
            VendorRepository vendorRepository,
            LanguagesHelper legalsDisplayFormatter
    ) {
        // Here index 1 holds a VendorRepository, not an EventsRepository. The
        // VendorDisclosuresViewModel branch of create casts index 1 to match.
        return new ConfigViewModelFactory<>(VendorDisclosuresViewModel.class,
                configLoader,
                vendorRepository,
                legalsDisplayFormatter);
    }

    /**
     * Factory method for the purpose list model
     */
    public static ConfigViewModelFactory<i_2> forPurposeListModel(
            ConfigLoader configLoader,
            EventsRepository preferencesRepository,
            VendorRepository vendorRepository,
            LanguagesHelper legalsDisplayFormatter,
            j_2 consentViewModelFactory,
            ContextHelper contextHelper
    ) {
        // Packs six arguments. The j_2 at index 4 is io.didomi.sdk.j_2 from the imports, which is
        // a different class from io.didomi.sdk.purpose.j_2 used by forPurposeDetailModel.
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
            ConfigLoader configLoader,
            EventsRepository preferencesRepository,
            LanguagesHelper legalsDisplayFormatter,
            ActivityHelper activityHelper
    ) {
        // Adds the ActivityHelper as a fourth argument, which create reads at index 3.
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
            ConfigLoader configLoader,
            EventsRepository preferencesRepository,
            LanguagesHelper legalsDisplayFormatter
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
            ConfigLoader configLoader,
            VendorRepository vendorRepository,
            LanguagesHelper legalsDisplayFormatter
    ) {
        // Uses the same argument shape as forVendorDisclosuresModel: loader, then vendor
        // repository, then languages helper.
        return new ConfigViewModelFactory<>(VendorDisclosureFormatter.class,
                configLoader,
                vendorRepository,
                legalsDisplayFormatter);

    }

    /**
     * Factory method for the purpose settings model
     */
    public static ConfigViewModelFactory<io.didomi.sdk.purpose.m_2> forPurposeSettingsModel(
            ConfigLoader configLoader,
            EventsRepository preferencesRepository,
            VendorRepository vendorRepository,
            LanguagesHelper legalsDisplayFormatter,
            j_2 consentViewModelFactory,
            ContextHelper contextHelper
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
            ConfigLoader configLoader,
            EventsRepository preferencesRepository,
            VendorRepository vendorRepository,
            LanguagesHelper legalsDisplayFormatter,
            j_2 consentViewModelFactory,
            ContextHelper contextHelper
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
            ConfigLoader configLoader,
            EventsRepository preferencesRepository,
            VendorRepository vendorRepository,
            LanguagesHelper legalsDisplayFormatter
    ) {
        // Packs four arguments, with VendorRepository at index 2 and LanguagesHelper at index 3,
        // to match the VendorListViewModel branch of create.
        return new ConfigViewModelFactory<>(VendorListViewModel.class,
                configLoader,
                preferencesRepository,
                vendorRepository,
                legalsDisplayFormatter);

    }


    /**
     * The provider calls this with the class it was given in get. Each branch compares with ==, so
     * only the exact listed classes match; a subclass or any other class falls through to
     * super.create. If the arguments were packed by a different for* method than the requested
     * class expects, a cast throws ClassCastException, or a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    @SuppressWarnings({"unchecked", "ConstantConditions"})
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (modelClass == ConsentViewModel.class) {
            return (T) new ConsentViewModel(
                    (ConfigLoader) constructorArgs[0],
                    (EventsRepository) constructorArgs[1],
                    (LanguagesHelper) constructorArgs[2]
            );

        }
        if (modelClass == ConsentActivityViewModel.class) {
            return (T) new ConsentActivityViewModel(
                    (ConfigLoader) constructorArgs[0],
                    (EventsRepository) constructorArgs[1],
                    (LanguagesHelper) constructorArgs[2],
                    (ActivityHelper) constructorArgs[3]
            );

        }
        // This i_2 is io.didomi.sdk.purpose.i_2 from the imports. Its arguments come from
        // forPurposeListModel in the same six-slot order.
        if (modelClass == i_2.class) {
            return (T) new i_2(
                    (ConfigLoader) constructorArgs[0],
                    (EventsRepository) constructorArgs[1],
                    (VendorRepository) constructorArgs[2],
                    (LanguagesHelper) constructorArgs[3],
                    (j_2) constructorArgs[4],
                    (ContextHelper) constructorArgs[5]
            );

        }
        if (modelClass == io.didomi.sdk.purpose.a_2.class) {
            return (T) new io.didomi.sdk.purpose.a_2(
                    (ConfigLoader) constructorArgs[0],
                    (EventsRepository) constructorArgs[1],
                    (LanguagesHelper) constructorArgs[2]
            );

        }
        if (modelClass == io.didomi.sdk.purpose.j_2.class) {
            return (T) new io.didomi.sdk.purpose.j_2(
                    (ConfigLoader) constructorArgs[0],
                    (EventsRepository) constructorArgs[1],
                    (LanguagesHelper) constructorArgs[2]
            );

        }
        // The argument layout matches the i_2 branch. The stored values come from
        // forPurposeSettingsModel.
        if (modelClass == io.didomi.sdk.purpose.m_2.class) {
            return (T) new io.didomi.sdk.purpose.m_2(
                    (ConfigLoader) constructorArgs[0],
                    (EventsRepository) constructorArgs[1],
                    (VendorRepository) constructorArgs[2],
                    (LanguagesHelper) constructorArgs[3],
                    (j_2) constructorArgs[4],
                    (ContextHelper) constructorArgs[5]
            );

        }
        if (modelClass == VendorListViewModel.class) {
            return (T) new VendorListViewModel(
                    (ConfigLoader) constructorArgs[0],
                    (EventsRepository) constructorArgs[1],
                    (VendorRepository) constructorArgs[2],
                    (LanguagesHelper) constructorArgs[3]
            );

        }
        if (modelClass == VendorDisclosuresViewModel.class) {
            return (T) new VendorDisclosuresViewModel(
                    (ConfigLoader) constructorArgs[0],
                    (VendorRepository) constructorArgs[1],
                    (LanguagesHelper) constructorArgs[2]
            );

        }
        if (modelClass == VendorDisclosureFormatter.class) {
            return (T) new VendorDisclosureFormatter(
                    (ConfigLoader) constructorArgs[0],
                    (VendorRepository) constructorArgs[1],
                    (LanguagesHelper) constructorArgs[2]
            );

        }
        if (modelClass == VendorDetailViewModel.class) {
            return (T) new VendorDetailViewModel(
                    (ConfigLoader) constructorArgs[0],
                    (EventsRepository) constructorArgs[1],
                    (VendorRepository) constructorArgs[2],
                    (LanguagesHelper) constructorArgs[3]
            );

        }

        // NewInstanceFactory builds the class through its no-argument constructor using
        // reflection, and throws a RuntimeException if it cannot.
        return super.create(modelClass);
    }

    public ModelType forFragment(Fragment fragment) {
        // ViewModelProviders.of ties the model to the fragment's ViewModelStore. Repeated calls
        // for the same fragment and class return the cached instance, and this factory's arguments
        // are then ignored.
        ViewModelProvider viewModelProvider = ViewModelProviders.of(fragment, this);
        return viewModelProvider.get(modelClass);
    }

    public ModelType forActivity(FragmentActivity activity) {
        // The model is scoped to the activity instead, so every caller that passes the same
        // activity shares one instance per class.
        ViewModelProvider viewModelProvider = ViewModelProviders.of(activity, this);
        return viewModelProvider.get(modelClass);
    }

}
