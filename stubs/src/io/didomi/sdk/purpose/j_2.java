// Stand-in for the Didomi consent SDK's view model of a purpose's details (see
// io/didomi/sdk/Didomi.java): the purpose's view model, for the detail screen.
package io.didomi.sdk.purpose;

import app.events.EventsRepository;

import io.didomi.sdk.LanguagesHelper;
import io.didomi.sdk.config.ConfigLoader;

public class j_2 extends a_2 {

    public j_2(ConfigLoader configLoader, EventsRepository eventsRepository, LanguagesHelper languagesHelper) {
        super(configLoader, eventsRepository, languagesHelper);
    }
}
