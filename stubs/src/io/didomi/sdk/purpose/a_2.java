// Stand-in for the Didomi consent SDK's view model of a purpose (see io/didomi/sdk/Didomi.java): like
// the notice's view model, it is made from the configuration, the events and the texts.
package io.didomi.sdk.purpose;

import app.events.EventsRepository;

import consent.ConsentViewModel;

import io.didomi.sdk.LanguagesHelper;
import io.didomi.sdk.config.ConfigLoader;

public class a_2 extends ConsentViewModel {

    public a_2(ConfigLoader configLoader, EventsRepository eventsRepository, LanguagesHelper languagesHelper) {
        super(configLoader, eventsRepository, languagesHelper);
    }
}
