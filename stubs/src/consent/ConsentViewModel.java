// Stand-in for the Didomi consent SDK's view model of its consent notice (see
// io/didomi/sdk/Didomi.java), made from the configuration, the events and the texts. The stand-in's
// notice is a dialog that reads none of it, so it has only its constructor.
package consent;

import androidx.lifecycle.ViewModel;

import app.events.EventsRepository;

import io.didomi.sdk.LanguagesHelper;
import io.didomi.sdk.config.ConfigLoader;

public class ConsentViewModel extends ViewModel {

    public ConsentViewModel(ConfigLoader configLoader, EventsRepository eventsRepository, LanguagesHelper languagesHelper) {
    }
}
