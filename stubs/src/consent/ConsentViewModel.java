// Stand-in for the Didomi consent SDK's view model of its consent notice (see
// io/didomi/sdk/Didomi.java): it keeps the configuration, the events and the texts that the notice
// reads.
package consent;

import androidx.lifecycle.ViewModel;

import app.events.EventsRepository;

import io.didomi.sdk.LanguagesHelper;
import io.didomi.sdk.config.ConfigLoader;

public class ConsentViewModel extends ViewModel {

    protected final ConfigLoader configLoader;
    protected final EventsRepository eventsRepository;
    protected final LanguagesHelper languagesHelper;

    public ConsentViewModel(ConfigLoader configLoader, EventsRepository eventsRepository, LanguagesHelper languagesHelper) {
        this.configLoader = configLoader;
        this.eventsRepository = eventsRepository;
        this.languagesHelper = languagesHelper;
    }
}
