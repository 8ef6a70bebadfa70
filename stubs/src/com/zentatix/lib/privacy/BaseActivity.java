// Stand-in for the settings singleton of the outside Commanders Act-style consent SDK (com.zentatix),
// which no registry serves: only the members the app's consent provider and privacy centre call.
// It keeps the callback, the page and language the app sets, and whether the privacy centre opens
// on its main screen; start() marks the SDK ready. The privacy centre's screen hooks feed the SDK's
// own statistics, which this stand-in doesn't keep.
package com.zentatix.lib.privacy;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.zentatix.lib.core.TCConfigurationFileFactory;
import com.zentatix.lib.core.TCSharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity {

    private static BaseActivity instance;

    /** The privacy centre shows its main screen first when set. */
    public boolean useMainScreen = false;

    /** Back presses in the privacy centre are ignored while set. */
    public boolean backNavigationBlocked = false;

    /** The IAB TCF vendor list and purposes are shown when set. */
    public boolean iabEnabled = false;

    /** The language code the app sets, for the localized texts. */
    public String language = "";

    private Object callback;
    private Context context;
    private int pageIndex;
    private int pageCount;
    private PrivacyConfig privacyConfig;
    private boolean started = false;

    public static synchronized BaseActivity getInstance() {
        if (instance == null) {
            instance = new BaseActivity();
        }
        return instance;
    }

    public void registerCallback(Object callback) {
        this.callback = callback;
    }

    public void setPage(int pageIndex, int pageCount, Context context) {
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
        this.context = context;
    }

    public void setLanguageCode(String languageCode) {
        this.language = languageCode;
    }

    public void start() {
        started = context != null;
        if (started) {
            TCConfigurationFileFactory.getInstance().setContext(context);
        }
    }

    /** The privacy configuration, loaded on first use. */
    public synchronized PrivacyConfig getPrivacyConfig() {
        if (privacyConfig == null) {
            privacyConfig = new PrivacyConfig(context);
        }
        return privacyConfig;
    }

    /** Google's Additional Consent list is not kept by this stand-in. */
    public boolean isAtpListEnabled() {
        return false;
    }

    /** Marks the consents as given, with the time, so the privacy centre restores them. */
    public void save() {
        TCSharedPreferences.saveInfoToSharedPreferences("PRIVACY_CONSENT", String.valueOf(System.currentTimeMillis()), context);
    }

    /** Forgets the stored consents. */
    public void reset() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        for (String key : getConsentKeys(context)) {
            editor.remove(key);
        }
        editor.apply();
    }

    public void onPrivacyCenterCreated() {
    }

    public void onStartScreenRequested() {
    }

    public void onVendorScreenShown() {
    }

    /** The stored consent keys, those that start with "PRIVACY_". */
    public static List<String> getConsentKeys(Context context) {
        List<String> keys = new ArrayList<>();
        for (String key : PreferenceManager.getDefaultSharedPreferences(context).getAll().keySet()) {
            if (key.startsWith("PRIVACY_")) {
                keys.add(key);
            }
        }
        return keys;
    }
}
