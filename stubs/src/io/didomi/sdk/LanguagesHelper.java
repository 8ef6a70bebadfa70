// Stand-in for the Didomi consent SDK's languages helper (see Didomi.java): the SDK's texts in the
// user's language, from the app's "didomi_<key>" strings.
package io.didomi.sdk;

import app.util.LocalizedResources;

import java.util.Map;

public class LanguagesHelper {

    private final LocalizedResources resources;
    private final String languageCode;

    public LanguagesHelper(LocalizedResources resources, String languageCode) {
        this.resources = resources;
        this.languageCode = languageCode;
    }

    /** The text of this key in the language, or the key itself when the app has none. */
    public String getTranslation(String key) {
        String text = resources.getLocalizedString(key, languageCode);
        return text != null ? text : key;
    }

    /** The consent screens' name for getTranslation. */
    public String getTranslatedText(String key) {
        return getTranslation(key);
    }

    /** The text of the configured key, or of the default key when none is configured. */
    public String getTranslatedText(String customKey, String defaultKey) {
        return getTranslation(customKey != null ? customKey : defaultKey);
    }

    /** The text of this key with each macro ("{name}") replaced by its value. */
    public String getTranslatedTextWithMacros(String key, Map<String, String> macros) {
        String text = getTranslation(key);
        for (Map.Entry<String, String> macro : macros.entrySet()) {
            text = text.replace(macro.getKey(), String.valueOf(macro.getValue()));
        }
        return text;
    }
}
