// Stand-in for the Didomi consent SDK's view model of the purpose settings (see
// io/didomi/sdk/Didomi.java): the purposes list's view model, for the settings screen.
package io.didomi.sdk.purpose;

import app.events.EventsRepository;

import io.didomi.sdk.ContextHelper;
import io.didomi.sdk.LanguagesHelper;
import io.didomi.sdk.VendorRepository;
import io.didomi.sdk.config.ConfigLoader;

public class m_2 extends i_2 {

    public m_2(ConfigLoader configLoader, EventsRepository eventsRepository, VendorRepository vendorRepository,
               LanguagesHelper languagesHelper, io.didomi.sdk.j_2 consentViewModelFactory, ContextHelper contextHelper) {
        super(configLoader, eventsRepository, vendorRepository, languagesHelper, consentViewModelFactory, contextHelper);
    }
}
