// Stand-in for part of the outside Commanders Act-style consent SDK (com.zentatix), which no registry
// serves: only the members the privacy centre calls. The privacy centre's main screen settings.
package pcmconfig;

import java.util.Map;

public class MainScreenConfiguration {

    private String description;
    private Map<String, Object> buttons;

    public String getDescription() {
        return description;
    }

    public Map<String, Object> getButtons() {
        return buttons;
    }
}
