// Stand-in for the Didomi consent SDK's view model of its consent activity (see
// io/didomi/sdk/Didomi.java): the notice's view model, also made with the activity's helper.
package consent;

import app.events.EventsRepository;

import helpers.ActivityHelper;

import io.didomi.sdk.LanguagesHelper;
import io.didomi.sdk.config.ConfigLoader;

public class ConsentActivityViewModel extends ConsentViewModel {

    public ConsentActivityViewModel(ConfigLoader configLoader, EventsRepository eventsRepository,
                                    LanguagesHelper languagesHelper, ActivityHelper activityHelper) {
        super(configLoader, eventsRepository, languagesHelper);
    }
}
