// Stand-in for part of the outside Commanders Act-style consent SDK (com.zentatix), which no registry
// serves: only the members the privacy centre calls. The privacy configuration, read by Gson from the SDK's
// "privacy" configuration file.
package model;

import java.util.List;
import java.util.Map;

import pcmconfig.MainScreenConfiguration;

public class PrivacyConfiguration {

    private List<Category> categories;
    private List<Category> customPurposes;
    private List<Vendor> vendors;
    private Texts texts;
    private Settings settings;
    private Map<String, Object> buttons;
    private Map<String, Object> generalSettings;
    private Map<String, Object> vendorSettings;
    private MainScreenConfiguration mainScreen;

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public List<Category> getCustomPurposes() {
        return customPurposes;
    }

    public List<Vendor> getVendors() {
        return vendors;
    }

    public void setVendors(List<Vendor> vendors) {
        this.vendors = vendors;
    }

    public Texts getTexts() {
        return texts;
    }

    public void setTexts(Texts texts) {
        this.texts = texts;
    }

    public Settings getSettings() {
        return settings;
    }

    public Map<String, Object> getButtons() {
        return buttons;
    }

    public Map<String, Object> getButtonSettings() {
        return settings == null ? null : settings.getButtonSettings();
    }

    public Map<String, Object> getGeneralSettings() {
        return generalSettings;
    }

    public Map<String, Object> getVendorSettings() {
        return vendorSettings;
    }

    public MainScreenConfiguration getMainScreen() {
        return mainScreen;
    }

    public static class Settings {
        private Map<String, Object> categorySettings;
        private Map<String, Object> buttonSettings;

        public Map<String, Object> getCategorySettings() {
            return categorySettings;
        }

        public Map<String, Object> getButtonSettings() {
            return buttonSettings;
        }
    }
}
